/*
 * Feeds the shared ViewModel's quickFilter into this fragment's ViewModel until collection is
 * cancelled.
 */
package jp.lorvavan.a2chMate.ui.threadlist

/**
 * クイックフィルタの状態を購読し、ViewModel へ同期する。
 */
internal suspend fun ThreadListFragment.syncQuickFilter() {
    sharedViewModel().quickFilter.collect(ThreadListFragmentQuickFilterCollector(this))
}
