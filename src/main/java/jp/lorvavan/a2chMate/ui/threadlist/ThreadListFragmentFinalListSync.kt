/*
 * Subscribes to the final list flow; collectLatest cancels an unfinished collectFinalList when a
 * newer snapshot arrives.
 */
package jp.lorvavan.a2chMate.ui.threadlist

import kotlinx.coroutines.flow.collectLatest

/**
 * スレッド一覧の最終リストデータを購読する。
 */
internal suspend fun ThreadListFragment.syncFinalList() {
    val fin = viewModelLazy.value.finalListData
    fin.collectLatest { collectFinalList(it) }
}
