/*
 * Enables pull-to-refresh only when neither the toolbar refresh state nor the view model shows a
 * refresh in progress.
 */
package jp.lorvavan.a2chMate.ui.home

internal suspend fun HomeFragment.updateRefreshEnabled(refreshing: Boolean) {
    val pullToRefresh = this.pullToRefresh
    if (pullToRefresh != null) {
        // For example, if refreshing is false and viewModel.refreshing is true, pull-to-refresh is
        // disabled.
        pullToRefresh.setEnabled(!refreshing && !viewModel.refreshing.value)
    }
}
