/*
 * Sends each subtitle from the view model to applySubtitle, and collectLatest drops stale values.
 */
package jp.lorvavan.a2chMate.ui.home

import kotlinx.coroutines.flow.collectLatest

internal suspend fun HomeFragment.collectSubtitle() {
    viewModel.subtitle.collectLatest { subtitle ->
		applySubtitle(subtitle)
	}
}
