package jp.lorvavan.a2chMate.ui.threadlist

/**
 * searchTextEvents を collect し、ViewModel の searchText と異なる値だけを windowTitle に反映する。
 */
internal suspend fun ThreadListFragment.threadListFragmentSuspend10() {
    viewModelInstance().searchTextEvents.collect { s ->
        if (viewModel.searchText.value != s) {
            // Values equal to the current searchText leave windowTitle unchanged.
            viewModel.windowTitle.value = s
        }
    }
}
