package jp.lorvavan.a2chMate.ui.home

import kotlinx.coroutines.flow.collectLatest

suspend fun HomeFragment.observeLoadingState(backPressedCallback: BackPressedCallback) {
    viewModel.loadingState.collectLatest {
        // Back presses are intercepted only while loading is true.
        backPressedCallback.isEnabled = it
        updateEditMode(it)
    }
}
