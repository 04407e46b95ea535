/*
 * Suspends while collecting threadEvents, passing each event with this fragment to handleEvent.
 */
package jp.lorvavan.a2chMate.ui.threadlist

/**
 * threadEvents を collect し、各イベントを処理する。
 */
internal suspend fun ThreadListFragment.threadListFragmentSuspend13() {
    viewModel.threadEvents.collect {
        ThreadListFragment.handleEvent(this, it)
    }
}
