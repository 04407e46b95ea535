/*
 * Reads the start destination from saved state under "startDestination", falling back to an
 * ArchiveListRoute built with an empty string, and keeps a history list with a selected index.
 */
package jp.lorvavan.chmate2.feature.screen.cmproot

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import jp.lorvavan.a2chMate.feature.archive.ArchiveListRoute

@HiltViewModel
class CmpRootViewModel @Inject constructor(
    private val savedStateHandle: SavedStateHandle,
) : ViewModel() {

    /**
     * Typed as Any so it can hold either the saved String or the route object.
     */
    private val startDestination: Any =
        savedStateHandle.get<String>("startDestination")
            ?: ArchiveListRoute("")

    private val history: MutableList<String> = ArrayList()
    private var selectedIndex: Int = -1
}
