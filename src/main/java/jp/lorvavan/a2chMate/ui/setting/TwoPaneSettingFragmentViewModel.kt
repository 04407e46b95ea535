/*
 * Holds the state of a two-pane settings screen: the selected page and highlight key, the active
 * header, panel visibility, margins and a search query, each exposed read-only over a private
 * MutableStateFlow. Selection, header and query are written to the SavedStateHandle and read back
 * from it when the view model is built, so they outlive process recreation. Derived flows combine
 * panel visibility, a preview flag and the active header to pick what the header shows. Search
 * waits 250 ms after query changes, loads page data on the IO dispatcher the first time it needs
 * it, and then matches every entry.
 */
package jp.lorvavan.a2chMate.ui.setting

import android.app.Application
import android.os.Parcel
import android.os.Parcelable
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import java.util.ArrayList
import java.util.regex.Pattern
import javax.inject.Inject
import jp.lorvavan.a2chMate.prefs.Prefs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import core.Page
import core.PageStore

class TwoPaneSettingFragmentViewModel @Inject constructor(
    application: Application,
    private val prefs: SavedStateHandle
): AndroidViewModel(application) {
    private val title = "設定"

    /**
     * Starts from the saved value, or null when nothing was saved.
     */
    private val selectedPageIdState = MutableStateFlow<String?>(prefs.get<String>("selectedPageId"))
    val selectedPageId: StateFlow<String?> = selectedPageIdState.asStateFlow()

    private val selectedHighlightKeyState = MutableStateFlow<String?>(prefs.get<String>("selectedHighlightKey"))
    val selectedHighlightKey: StateFlow<String?> = selectedHighlightKeyState.asStateFlow()

    /**
     * ActiveHeader is Parcelable so the SavedStateHandle can store it.
     */
    private val activeHeaderState = MutableStateFlow<ActiveHeader?>(prefs.get<ActiveHeader>("activeHeader"))
    val activeHeader: StateFlow<ActiveHeader?> = activeHeaderState.asStateFlow()

    /**
     * Margins are not saved, so a recreated instance starts at all zeros.
     */
    private val marginsState = MutableStateFlow(Margins())
    internal val margins = marginsState.asStateFlow()

    data class ActiveHeader(
        val pageId: String?,
        val highlightKey: String?,
        val title: String
    ): Parcelable {
        override fun toString(): String {
            return "ActiveHeader(b=$pageId, e=$highlightKey, a=$title)"
        }

        override fun describeContents(): Int {
            return 0
        }

        // The write order (pageId, highlightKey, title) must match the read order in
        // createFromParcel.
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(pageId)
            parcel.writeString(highlightKey)
            parcel.writeString(title)
        }

        companion object CREATOR: Parcelable.Creator<ActiveHeader> {
            override fun createFromParcel(parcel: Parcel): ActiveHeader {
                return ActiveHeader(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()!!)
            }

            override fun newArray(size: Int) = arrayOfNulls<ActiveHeader?>(size)
        }
    }

    fun setActiveHeader(pageId: String?, highlightKey: String?, title: String) {
        ActiveHeader(pageId, highlightKey, title).also {
            activeHeaderState.value = it
            prefs.set("activeHeader", it)
        }
    }

    /**
     * Page id and highlight key are checked and saved separately, so reselecting the same page
     * with a new key updates only the key.
     */
    fun selectPage(pageId: String, highlightKey: String?) {
        if (selectedPageIdState.value != pageId) {
            selectedPageIdState.value = pageId
            prefs.set("selectedPageId", pageId)
        }

        if (selectedHighlightKeyState.value != highlightKey) {
            selectedHighlightKeyState.value = highlightKey
            prefs.set("selectedHighlightKey", highlightKey)
        }
    }

    /**
     * Visibility is not saved to the state handle.
     */
    fun setPanelVisible(visible: Boolean) {
        if (panelVisibleState.value != visible) {
            panelVisibleState.value = visible
        }
    }

    fun setMargins(margins: Margins) {
        if (marginsState.value != margins) {
            marginsState.value = margins
        }
    }

    val panelVisibleState = MutableStateFlow(false)
    private val previewEnabledState = MutableStateFlow<Boolean>(true)

    /**
     * Shows the base title while the panel is visible or preview is on. Otherwise it shows the
     * active header's title, or null without a header. Example: panel hidden, preview off, header
     * title "A" gives "A".
     */
    private val selectionState = combine(
        panelVisibleState,
        previewEnabledState,
        activeHeader
    ) { panelVisible, previewEnabled, activeHeader ->
        if (panelVisible || previewEnabled) {
            title
        } else {
            activeHeader?.title
        }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, title)

    /**
     * Emits a page id rather than text. When the panel is visible, this is the header's pageId.
     * When the panel is hidden, it is the pageId only while preview is off, and otherwise null.
     */
    val headerTitle = combine(
        panelVisibleState,
        activeHeader,
        previewEnabledState
    ) { visible, header, previewEnabled ->
        if (visible) {
            header?.pageId
        } else {
            if (!previewEnabled && header != null) {
                header.pageId
            } else {
                null
            }
        }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, null)

    val pageStore = PageStore(application)

    /**
     * A snapshot of the store's pages, refreshed only by addPage.
     */
    val pageIdsState = MutableStateFlow(pageStore.pages)
    val pageIds = pageIdsState.asStateFlow()

    data class Margins(
        val left: Float = 0f,
        val bottom: Float = 0f,
        val top: Float = 0f,
        val right: Float = 0f
    ) {
        override fun toString(): String {
            return "write(c=$left, b=$bottom, e=$top, a=$right)"
        }
    }

    private val queryState = MutableStateFlow(prefs.get<String>("query") ?: "")
    val query = queryState.asStateFlow()
    fun setQuery(query: String) {
        if (queryState.value != query) {
            queryState.value = query
            prefs.set("query", query)
        }
    }

    /**
     * When the Prefs flag is off, the page is neither stored nor published.
     */
    fun addPage(pageId: String) {
        if (Prefs.getBoolean(Prefs.saveSearchHistory)) {
            pageStore.addPage(pageId)
            pageIdsState.update { pageStore.pages }
        }
    }

    /**
     * Stays null until startLoading succeeds. Setting it re-runs the searchResults combine.
     */
    private val pageDataState = MutableStateFlow<Page?>(null)

    // Case-insensitive literal search over the loaded pages; triggers loading when no page data exists yet.
    @OptIn(FlowPreview::class)
    val searchResults = combine(query.debounce(250), pageDataState) { query, page ->
        if (query.isEmpty()) {
            // Null, not an empty list, so "no search" differs from "no hits".
            return@combine null
        }
        if (page == null) {
            // The combine re-runs with the same query once loading sets pageDataState, so results
            // arrive then.
            startLoading()
            return@combine null
        }
        // Quoting makes regex metacharacters literal, so "a.b" matches only the text "a.b".
        val fc = Pattern.quote(query)
        val pattern = Pattern.compile(fc, Pattern.CASE_INSENSITIVE)
        val matcher = pattern.matcher("")
        val results = ArrayList<Page.SearchResult>()
        for (entry in page.entries) {
            page.search(results, matcher, entry, entry.title, null)
        }
        return@combine results
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), null)

    /**
     * Stops a second load from starting while one is still running.
     */
    @Volatile private var loadRequested = false

    private fun startLoading() {
        if (pageDataState.value != null || loadRequested || query.value.isNullOrEmpty()) {
            return
        }
        loadRequested = true
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // Checks again on the IO thread in case page data was set after the caller's
                // check.
                if (pageDataState.value != null) {
                    return@launch
                }
                val page = Page(getApplication())
                pageDataState.value = page
            } finally {
                // Runs even if constructing Page throws, so a later query can retry the load.
                loadRequested = false
            }
        }
    }
}
