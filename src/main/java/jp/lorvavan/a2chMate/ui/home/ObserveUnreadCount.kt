package jp.lorvavan.a2chMate.ui.home

import kotlinx.coroutines.flow.collectLatest

suspend fun HomeFragment.observeUnreadCount() {
    // collectLatest cancels any unfinished handling of the previous count once a newer value
    // arrives.
    viewModel.unreadCountState.collectLatest(
        unreadCountCollector(),
    )
}
