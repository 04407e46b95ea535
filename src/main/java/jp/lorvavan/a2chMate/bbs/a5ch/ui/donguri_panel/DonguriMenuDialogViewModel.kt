/*
 * Exposes the donguri store's current value to the dialog as a cold flow that reads the store,
 * logs it, emits it, then waits a second.
 */
package jp.lorvavan.a2chMate.bbs.a5ch.ui.donguri_panel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flow
import o.DonguriStore
import o.Logger

@HiltViewModel
class DonguriMenuDialogViewModel @Inject constructor(
    application: Application,
    val donguriStore: DonguriStore,
) : AndroidViewModel(application) {

    // Polls the current donguri value once a second
    val donguriValue = flow<String?> {
        // The loop has no exit; it ends only when the collector is cancelled at the delay, and
        // each collector runs its own loop.
        while (true) {
            // A null from current() is emitted as null rather than skipped.
            val value = donguriStore.current()?.value
            Logger.d("donguriValue: $value")
            emit(value)
            delay(1000)
        }
    }
}
