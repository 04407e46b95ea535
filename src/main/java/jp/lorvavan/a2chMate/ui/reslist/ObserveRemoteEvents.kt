/*
 * Sets uiState.flag true for Remote or Icon events and false for any other event.
 */
package jp.lorvavan.a2chMate.ui.reslist

import common.Event
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update

internal suspend fun ResListFragmentViewModel.observeRemoteEvents() {
    events.collectLatest { event ->
        val remote = event is Event.Remote || event is Event.Icon
        uiState.update {
            // An unchanged flag keeps the same state object.
            if (it.flag != remote) it.copy(flag = remote) else it
        }
    }
}
