/*
 * Copies loadingState into searchTextFlow, skipping writes when searchTextState already holds the
 * same value.
 */
package jp.lorvavan.a2chMate.ui.home

import kotlinx.coroutines.flow.collect

internal suspend fun HomeFragment.observeLoadingState()
   = sharedViewModel().loadingState.collect {
    if (viewModel().searchTextState.value != it) {
        viewModel().searchTextFlow.set(it)
    }
}
