/*
 * Relays each dialogState value into the shared sortStateFlow, checking activity liveness only
 * once before collecting.
 */
package jp.lorvavan.a2chMate.ui.home

import util.ActivityUtil
import kotlinx.coroutines.flow.collect

internal suspend fun HomeFragment.observeDialog()
   = requireActivity().run {
    if (ActivityUtil.isAlive(this)) {
        viewModel().dialogState.collect {
            sharedViewModel().sortStateFlow.add(it)
        }
    }
}
