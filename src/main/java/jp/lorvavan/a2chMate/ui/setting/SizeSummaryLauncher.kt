/*
 * Keeps a preference's text in step with the view model's sizeFlow, formatting each size with
 * Android's short file-size formatter.
 */
package jp.lorvavan.a2chMate.ui.setting

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import androidx.preference.Preference

internal class SizeSummaryLauncher(
    private val fragment: SettingPageFragment,
    private val pref: Preference,
    private val activity: FragmentActivity,
) {
    suspend fun update() {
        // Tied to the view lifecycle: collection stops with the view and restarts at STARTED, and
        // update suspends until that lifecycle is destroyed.
        fragment.viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
            fragment.getViewModel().sizeFlow.collect {
                // formatShortFileSize treats the value as a byte count and formats it in a
                // locale-aware short form.
                pref.d(android.text.format.Formatter.formatShortFileSize(activity, it))
            }
        }
    }
}
