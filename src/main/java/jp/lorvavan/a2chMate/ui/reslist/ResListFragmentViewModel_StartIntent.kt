/*
 * Wraps an intent in IntentEvent and emits it on the view model's flow.
 */
package jp.lorvavan.a2chMate.ui.reslist

import android.content.Intent
import o.IntentEvent

internal suspend fun sendIntent(viewModel: ResListFragmentViewModel, intent: Intent) {
    viewModel.intentEvents.emit(IntentEvent(intent))
}
