/*
 * Subscribes to view options; collectLatest cancels a pending collectViewOptions when newer
 * options arrive.
 */
package jp.lorvavan.a2chMate.ui.threadlist

import kotlinx.coroutines.flow.collectLatest

/**
 * 表示オプションを購読する。
 */
internal suspend fun ThreadListFragment.syncViewOptions() {
    val vOpt = viewModelLazy.value.viewOptions
    vOpt.collectLatest { collectViewOptions(it) }
}
