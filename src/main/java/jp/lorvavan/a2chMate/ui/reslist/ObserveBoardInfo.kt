/*
 * Copies the board key from each non-null board info into boardKey, skipping null keys.
 */
package jp.lorvavan.a2chMate.ui.reslist

import kotlinx.coroutines.flow.collectLatest

internal suspend fun ResListFragmentViewModel.observeBoardInfo() {
    boardInfo.collectLatest { bi ->
        if (bi != null) {
            bi.boardKey?.let { boardKey.value = it }
        }
    }
}
