/*
 * Sends each title from the view model to applyTitle, and collectLatest drops stale values.
 */
package jp.lorvavan.a2chMate.ui.home

import kotlinx.coroutines.flow.collectLatest

internal suspend fun HomeFragment.collectTitle() {
    viewModel.title.collectLatest { title ->
		applyTitle(title)
	}
}
