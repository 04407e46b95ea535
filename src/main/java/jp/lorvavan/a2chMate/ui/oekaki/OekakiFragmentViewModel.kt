/*
 * Holds the oekaki screen's saving flag, status text and wake lock holder. It also fixes the
 * autosave file once at construction: the saved "fileName" argument (default
 * "oekaki_autosave.png") inside the app's oekaki directory.
 */
package jp.lorvavan.a2chMate.ui.oekaki

import android.app.Application
import java.io.File
import jp.lorvavan.a2chMate.RoidonApp
import javax.inject.Inject
import o.WakeLockTracker
import kotlinx.coroutines.flow.MutableStateFlow
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.SavedStateHandle
import o.update

class OekakiFragmentViewModel @Inject constructor(
    application: Application,
    savedState: SavedStateHandle,
) : AndroidViewModel(application) {

    val saving: MutableStateFlow<Boolean> = MutableStateFlow(false)
    val status = update<String?>(null)
    val wakeLock = update<WakeLockTracker?>(null)

    val autosaveFile: File

    private val fileName: String = savedState.get<String>("fileName") ?: "oekaki_autosave.png"

    /**
     * Runs after fileName is initialised, because Kotlin runs initialisers in declaration order.
     */
    init {
        val ctx = RoidonApp.instance()
        autosaveFile = File(ctx.oekakiDir(), fileName)
    }
}
