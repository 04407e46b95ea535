package common

import android.content.Context
import java.io.File

/**
 * The app's shared-preferences directory (<data dir>/shared_prefs), where each preferences name is
 * stored as <name>.xml; the backup copies the reserved ones from here.
 */
object SharedPreferencesDir {
    @JvmStatic
    fun of(context: Context): File = File(context.filesDir.parentFile, "shared_prefs")
}
