/*
 * Disables a preference once the view model reports availability, collecting availableFlow only
 * while the fragment is STARTED.
 */
package jp.lorvavan.a2chMate.ui.setting

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import androidx.preference.Preference

internal class PrefEnabledLauncher(
    private val fragment: SettingPageFragment,
    private val pref: Preference,
) {
    suspend fun update() {
        fragment.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
            fragment.getViewModel().availableFlow.collect {
                // A false value never re-enables the preference.
                if (it) {
                    pref.setEnabled(false)
                }
            }
        }
    }
}
