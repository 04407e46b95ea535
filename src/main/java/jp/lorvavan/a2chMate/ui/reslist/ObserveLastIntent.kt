/*
 * Reacts to relayed intents tagged with this view model's hash by clearing the relay and emitting
 * a DAT or CSV share action for the current board.
 */
package jp.lorvavan.a2chMate.ui.reslist

import common.Action
import common.AppLog
import common.IntentRelay
import jp.lorvavan.a2chMate.ui.reslist.ResListFragmentViewModel.ShareKind
import kotlinx.coroutines.flow.collectLatest

internal suspend fun ResListFragmentViewModel.observeLastIntent() {
    IntentRelay.lastIntent().collectLatest { intent ->
        AppLog.d("lastIntent.collectLatest $intent")

        // Intents carrying another hash stay in the relay untouched.
        if (intent != null && intentHash == intent.getIntExtra("hash", 0)) {
            val shareKind = ShareKind.valueOf(intent.type!!)
            // The intent is consumed here, before the null checks below, so it is dropped even
            // when no action follows.
            IntentRelay.lastIntent().value = null

            val _boardInfo = boardInfo.value ?: return@collectLatest
            val _thread = currentThread() ?: return@collectLatest
            val _title = _thread.title ?: return@collectLatest

            when (shareKind) {
                ShareKind.ShareAsDat -> emitAction(Action.Dat(_boardInfo, _title))
                ShareKind.ShareAsCsv -> emitAction(Action.Csv(_boardInfo))
            }
        }
    }
}
