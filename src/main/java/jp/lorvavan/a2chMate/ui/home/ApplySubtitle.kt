/*
 * Shows the subtitle text and sets the view to GONE when the subtitle is null, so it takes no
 * layout space.
 */
package jp.lorvavan.a2chMate.ui.home

import android.view.View

internal suspend fun HomeFragment.applySubtitle(subtitle: String?) {
	binding.subtitleView.setText(subtitle)
	binding.subtitleView.setVisibility(
        if (subtitle != null) View.VISIBLE else View.GONE
    )
}
