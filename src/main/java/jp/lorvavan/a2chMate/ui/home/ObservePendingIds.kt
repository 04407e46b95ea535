package jp.lorvavan.a2chMate.ui.home

import kotlinx.coroutines.flow.collectLatest

suspend fun HomeFragment.observePendingIds() {
    viewModel.pendingIds.collectLatest {
        adapter?.items = it
        // The whole item list is replaced, so every row is redrawn.
        adapter?.notifyDataSetChanged()
    }
}
