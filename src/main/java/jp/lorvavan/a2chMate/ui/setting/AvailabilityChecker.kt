/*
 * Sets a preference's summary to show whether the consent client reports consent as allowed.
 * update reads the client's status and only awaits the suspending isAllowed call when that status
 * is neither Available nor Unavailable. All preference changes are switched onto the main
 * dispatcher.
 */
package jp.lorvavan.a2chMate.ui.setting

import android.content.Context
import androidx.preference.Preference
import jp.lorvavan.a2chMate.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import o.ConsentClient

internal class AvailabilityChecker(
    private val context: Context,
    private val pref: Preference,
    private val fragment: SettingPageFragment,
) {
    suspend fun update() {
        try {
            val client = ConsentClient.getClient(context)
            // a known status decides directly, otherwise the client is asked
            val result = when (client.status) {
                is ConsentClient.Status.Available -> true
                is ConsentClient.Status.Unavailable -> false
                else -> client.isAllowed()
            }
            // Preference views must be touched on the main thread, whichever dispatcher ran the
            // client calls.
            withContext(Dispatchers.Main) {
                if (result) {
                    pref.setSummary(R.string.preference_consent_allowed)
                } else {
                    pref.setSummary(R.string.preference_consent_not_allowed)
                }
            }
        } catch (e: Exception) {
            // Any exception from getting or querying the client leads to the not-allowed string,
            // passed to pref.d on the main thread.
            withContext(Dispatchers.Main) {
                pref.d(fragment.getString(R.string.preference_consent_not_allowed))
            }
        }
    }
}
