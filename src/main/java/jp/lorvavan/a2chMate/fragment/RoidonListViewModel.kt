/*
 * Exposes the page index as a read-only StateFlow over a mutable one that starts at 0, and returns
 * a preference-backed value that callers may override through prefValue until the preference
 * changes.
 */
package jp.lorvavan.a2chMate.fragment

import android.app.Application
import javax.inject.Inject
import jp.lorvavan.a2chMate.prefs.Prefs
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import o.CustomEventExtras
import androidx.lifecycle.SavedStateHandle

open class RoidonListViewModel @Inject constructor(
    application: Application,
    consent: SavedStateHandle
) : CustomEventExtras(application, consent) {
    val mutablePageIndex = MutableStateFlow(0)
    val pageIndex = mutablePageIndex.asStateFlow()

    // Resets the value to the preference whenever the preference has changed since the last call.
    fun getPrefValue(): Int {
        val value = Prefs.getInt(Prefs.autoScrollSpeed())
        // The first call always differs from the initial null, so prefValue is set before the
        // non-null assertion. An override of 5 survives while the preference stays 3, and a change
        // to 4 returns 4.
        if (lastPrefValue != value) {
            prefValue = value
        }
        lastPrefValue = value
        return prefValue!!
    }

    @JvmField
    var prefValue: Int? = null
    private var lastPrefValue: Int? = null
}
