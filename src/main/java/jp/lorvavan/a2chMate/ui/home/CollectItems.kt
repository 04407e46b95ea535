/*
 * Sends each options value from the view model to applyItemAnimator; collectLatest cancels an
 * unfinished apply when a newer value arrives.
 */
package jp.lorvavan.a2chMate.ui.home

import kotlinx.coroutines.flow.collectLatest

internal suspend fun HomeFragment.collectItems() {
    viewModel.items.collectLatest { options ->
		applyItemAnimator(options)
	}
}
