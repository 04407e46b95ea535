/*
 * Rechecks whether pull-to-refresh is enabled each time the toolbar's refresh state emits, acting
 * only on the newest value.
 */
package jp.lorvavan.a2chMate.ui.home

import kotlinx.coroutines.flow.collectLatest

internal suspend fun HomeFragment.collectRefreshState() {
    toolbarTitle.refreshState.collectLatest { refreshing ->
		updateRefreshEnabled(refreshing)
	}
}
