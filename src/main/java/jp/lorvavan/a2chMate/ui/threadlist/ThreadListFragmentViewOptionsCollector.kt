/*
 * Applies each display options value: the adapter receives it with a full rebind, and flag value 8
 * chooses between no item animator and a fresh ListItemAnimator.
 */
package jp.lorvavan.a2chMate.ui.threadlist

import o.DisplayOptions
import o.ListItemAnimator

/**
 * 表示オプション [DisplayOptions] をアダプタへ反映し、
 * フラグに応じて RecyclerView の ItemAnimator を差し替える。
 */
internal suspend fun ThreadListFragment.collectViewOptions(localConfigPhone: DisplayOptions) {
    // Without an adapter, only the animator choice is applied.
    adapter?.let {
        it.displayOptions = localConfigPhone
        it.notifyDataSetChanged()
    }

    binding.recyclerView.itemAnimator =
        if ((localConfigPhone.flags and 8) != 0) {
            // このフラグが立っている場合はアニメーションを無効にする
            null
        } else {
            // A new animator instance is created on each emission that leaves the flag clear.
            ListItemAnimator()
        }
}
