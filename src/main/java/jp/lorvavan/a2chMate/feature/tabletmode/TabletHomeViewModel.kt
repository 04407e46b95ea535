/*
 * Keeps the state of a two-pane tablet layout. Pane 0 is the left pane and pane 1 the right. Init
 * restores each pane's pages from tabStore and wraps them in a PaneManager, and the class exposes
 * the active pane, the single, full and always flags, and pane events as flows. Every change
 * reported by a manager restarts a delayed save, and every state emission refills a pane that has
 * become empty. Callers open, select, replace or close pages by searching both panes in PANES
 * order, and pages that are closed or replaced are added to history.
 */
package jp.lorvavan.a2chMate.feature.tabletmode

import androidx.fragment.app.Fragment
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.Diagnostics
import app.History
import app.InsertPosition
import app.Log
import app.Page
import app.PaneEvent
import app.PaneManager
import app.PaneState
import app.TabData
import app.TabStore
import javax.inject.Inject
import jp.lorvavan.a2chMate.fragment.RoidonListFragment
import jp.lorvavan.a2chMate.prefs.Prefs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class TabletHomeViewModel @Inject constructor(
    savedState: SavedStateHandle,
    private val tabStore: TabStore,
    val history: History
): ViewModel() {
    /**
     * Kept in SavedStateHandle under ACTIVE_PANE, so the active pane survives recreation; it
     * defaults to 1, the right pane.
     */
    private val activePaneState = savedState.getMutableStateFlow(ACTIVE_PANE, 1)
    val activePane = activePaneState.asStateFlow()

    private val singleState = MutableStateFlow(false)
    val single = singleState.asStateFlow()

    private val fullState = MutableStateFlow(false)
    val full = fullState.asStateFlow()

    private val alwaysState = MutableStateFlow(false)
    val always = alwaysState.asStateFlow()

    private val paneEvents = MutableSharedFlow<PaneEvent>()
    val paneEventFlow = paneEvents.asSharedFlow()

    /**
     * Holds the pending delayed save; onPaneChanged cancels and replaces it on each change.
     */
    private var writeJob: Job? = null

    /**
     * Both managers are assigned in init, which runs before any other method can use them.
     */
    private lateinit var leftPaneManager: PaneManager
    private lateinit var rightPaneManager: PaneManager

    init {
        var leftData = tabStore.storage.get(0)
        var rightData = tabStore.storage.get(1)

        // Page type 0 is the home tab, 3 the blank tab
        if (leftData.pages.isEmpty()) {
            leftData = TabData(listOf(Page(0, null)), 0)
        }
        if (rightData.pages.isEmpty()) {
            rightData = TabData(listOf(Page(3, null)), 0)
        }

        // A negative stored activeIndex is turned into -1, so a stored -5 becomes -1.
        leftPaneManager = PaneManager(0, PaneState(leftData.pages, if (leftData.activeIndex >= 0) leftData.activeIndex else -1)).apply {
            onSelected = { pane ->
                viewModelScope.launch {
                    activePaneState.value = pane
                }
            }
            onChange = { onPaneChanged() }
        }
        rightPaneManager = PaneManager(1, PaneState(rightData.pages, if (rightData.activeIndex >= 0) rightData.activeIndex else -1)).apply {
            onSelected = { pane ->
                viewModelScope.launch {
                    activePaneState.value = pane
                }
            }
            onChange = { onPaneChanged() }
        }

        // Each emission from either manager reruns checkEmptyPanes, so closing the last page in a
        // pane can queue a refill.
        viewModelScope.launch {
            leftPaneManager.state.collect {
                Diagnostics.check()
                checkEmptyPanes()
            }
        }
        viewModelScope.launch {
            rightPaneManager.state.collect {
                Diagnostics.check()
                checkEmptyPanes()
            }
        }
    }

    // Saves the panes once they have not changed for 10 seconds
    private fun onPaneChanged() {
        // Cancelling first restarts the wait, so changes at 0 s and 4 s lead to one save at about
        // 14 s.
        writeJob?.cancel()
        writeJob = viewModelScope.launch(Dispatchers.Default) {
            delay(10_000)
            syncPanes()
        }
    }

    /**
     * Copies both current states on Dispatchers.Default and saves the left pane to slot 0 and the
     * right pane to slot 1; it can be called directly to save at once, and it leaves any pending
     * writeJob running.
     */
    fun syncPanes() {
        viewModelScope.launch(Dispatchers.Default) {
            val left = leftPaneManager.mutableState.value
            val right = rightPaneManager.mutableState.value
            tabStore.storage.save(0, left.pages, left.activeIndex)
            tabStore.storage.save(1, right.pages, right.activeIndex)
        }
    }

    fun getPaneManager(pane: Int): PaneManager {
        // Any value other than 0 selects the right pane.
        return if (pane == 0) leftPaneManager else rightPaneManager
    }

    fun findPage(fragment: Fragment): Page? {
        // The left pane is searched first, and the first match is returned.
        for (pane in PANES) {
            getPaneManager(pane).findPage(fragment)?.let { return it }
        }
        return null
    }

    fun openHomeTab(): Int {
        // The predicate has side effects: in the first pane that holds a page of type 0 it selects
        // that page and fires onSelected, and firstOrNull stops there, so the next pane is not
        // touched.
        val pane = PANES.firstOrNull { pane ->
            val paneManager = getPaneManager(pane)
            val index = paneManager.findIndex(0)
            if (index != -1) {
                paneManager.select(index)
                paneManager.onSelected?.invoke(paneManager.pane)
            }
            index != -1
        }
        if (pane != null) {
            return pane
        }

        // No pane has a home tab, so one is put at index 0 of the left pane, selected and made
        // active, and a save is scheduled.
        leftPaneManager.add(0, Page(0, null))
        leftPaneManager.select(0)

        viewModelScope.launch {
            viewModelScope.launch {
                activePaneState.value = 0
            }
        }
        onPaneChanged()

        return 0
    }

    fun selectPage(page: Page): Boolean {
        for (pane in PANES) {
            val paneManager = getPaneManager(pane)
            paneManager.findPageIndex(page).takeIf { it != -1 }?.also { index ->
                if (paneManager.mutableState.value.activeIndex == index) {
                    (paneManager.currentPage()?.fragment as? RoidonListFragment)?.refresh()
                    viewModelScope.launch {
                        activePaneState.value = pane
                    }
                } else {
                    paneManager.select(index)
                    viewModelScope.launch {
                        activePaneState.value = pane
                    }
                }
                return true
            }
        }
        return false
    }

    fun isTabletSinglePane(): Boolean {
        // A preference value of 0 or 1 names the pane that counts; for example, value 0 with
        // activePane 0 and single true gives true, and any other value gives false.
        return when (Prefs.getInt(Prefs.tabletBackKeyAction)) {
            0 -> activePane.value == 0 && single.value
            1 -> activePane.value == 1 && single.value
            else -> false
        }
    }

    fun setAlways(always: Boolean) {
        viewModelScope.launch {
            alwaysState.value = always
        }
    }

    fun setSingle(single: Boolean) {
        viewModelScope.launch {
            singleState.value = single
        }
    }

    fun setFull(full: Boolean) {
        viewModelScope.launch {
            fullState.value = full
        }
    }

    /**
     * Returns true both when the page is removed and when its removal is deferred, and false when
     * neither pane holds it.
     */
    fun closePage(page: Page, force: Boolean = false): Boolean {
        val pane = findPaneIndex(page)
        if (pane != null) {
            val paneManager = getPaneManager(pane)
            val index = paneManager.indexOf(page)
            if (index != -1) {
                // Unless force is set, a page with bit 1 of flags set is kept and an Open event is
                // emitted instead; calling again with force = true removes it.
                if (!force && (page.flags and 1) != 0) {
                    viewModelScope.launch {
                        paneEvents.emit(PaneEvent.Open(page, pane))
                    }
                    return true
                }
                // The index is removed through the manager's minusAssign operator, and the closed
                // page is then added to history.
                paneManager -= index
                history.add(page)
                return true
            }
        }
        return false
    }

    fun replacePage(oldPage: Page, newPage: Page): Boolean {
        for (pane in PANES) {
            val paneManager = getPaneManager(pane)
            paneManager.indexOf(oldPage).takeIf { it != -1 }?.also { index ->
                paneManager.replace(index, newPage)
                paneManager.select(index)
                viewModelScope.launch {
                    activePaneState.value = pane
                }
                history.add(oldPage)
                return true
            }
        }
        return false
    }

    private fun findPaneIndex(page: Page?): Int? {
        if (page == null) return null

        // Returns the pane that holds the page, or null when page is null or no pane holds it.
        for (pane in PANES) {
            if (getPaneManager(pane).indexOf(page) != -1) {
                return pane
            }
        }
        return null
    }

    private fun checkEmptyPanes() {
        val leftSize = leftPaneManager.mutableState.value.pages.size
        val rightSize = rightPaneManager.mutableState.value.pages.size

        // At most one refill happens per call: an empty left pane gets a home tab only when no
        // pane has a page of type 0; otherwise an empty right pane gets an unselected type 3 page
        // on its right only when no pane has one.
        if (leftSize == 0 && leftPaneManager.findIndex(0) == -1 && rightPaneManager.findIndex(0) == -1) {
            Log.d("handleEmptyPane() add home tab")
            openHomeTab()
        } else if (rightSize == 0 && leftPaneManager.findIndex(3) == -1 && rightPaneManager.findIndex(3) == -1) {
            Log.d("handleEmptyPane() add blank tab")
            rightPaneManager.insert(
                Page(3, null),
                InsertPosition.RIGHT,
                select = false
            )
        }
    }

    companion object {
        /**
         * Key for the active pane in SavedStateHandle.
         */
        private const val ACTIVE_PANE = "activePane"

        /**
         * The order of this array sets the search order used by findPage, openHomeTab, selectPage,
         * replacePage and findPaneIndex.
         */
        @JvmField
        val PANES = intArrayOf(0, 1)
    }
}
