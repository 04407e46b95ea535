/*
 * Copies editingRatingState into busyFlow, skipping writes when busyState already holds the same
 * value.
 */
package jp.lorvavan.a2chMate.ui.home

import kotlinx.coroutines.flow.collect

internal suspend fun HomeFragment.observeEditingRating()
   = sharedViewModel().editingRatingState.collect { v ->
    if (viewModel().busyState.value != v) {
        viewModel().busyFlow.set(v)
    }
}
