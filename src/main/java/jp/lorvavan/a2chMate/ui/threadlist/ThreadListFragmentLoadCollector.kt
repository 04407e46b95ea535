/*
 * Collects the load state with collectLatest, passing each value to a ThreadListFragmentLoadBlock
 * bound to this fragment.
 */
package jp.lorvavan.a2chMate.ui.threadlist

import kotlinx.coroutines.flow.collectLatest

/**
 * ViewModel の [ThreadListViewModel.loadState] を collectLatest で購読する。
 */
internal suspend fun ThreadListFragment.collectLoadState() {
    val flow = viewModelLazy.value.loadState
    flow.collectLatest(ThreadListFragmentLoadBlock(this))
}
