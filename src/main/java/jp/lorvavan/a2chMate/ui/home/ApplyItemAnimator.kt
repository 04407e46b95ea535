/*
 * Keeps the list adapter's options in step with each new options value, then picks the
 * RecyclerView item animator from a bit in those options.
 */
package jp.lorvavan.a2chMate.ui.home

import o.ListItemAnimator
import o.ListOptions

internal suspend fun HomeFragment.applyItemAnimator(options: ListOptions) {
	// With no adapter, rebinding is skipped, but the animator is still set.
	val adapter = this.adapter
	if (adapter != null) {
		// Rebinding only on change avoids a full redraw when an equal options value arrives again.
		if (adapter.options != options) {
			adapter.options = options
			adapter.notifyDataSetChanged()
		}
	}
	// flag 8 turns the item animator off
	binding.recyclerView.setItemAnimator(
        if (options.hideItemAnimations and 8 != 0)
			null
        else
			ListItemAnimator()
    )
}
