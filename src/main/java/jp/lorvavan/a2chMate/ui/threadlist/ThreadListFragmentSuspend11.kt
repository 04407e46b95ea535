/*
 * Suspends while collecting activityFlow, handing each emitted destination and this fragment to
 * appNavigationHandler.
 */
package jp.lorvavan.a2chMate.ui.threadlist

/**
 * activityFlow を collect し、流れてきた遷移先へナビゲートする。
 */
internal suspend fun ThreadListFragment.threadListFragmentSuspend11() {
    viewModel.activityFlow.collect {
        appNavigationHandler.navigate(
            this,
            it,
        )
    }
}
