package jp.lorvavan.a2chMate.ui.home

import androidx.lifecycle.viewModelScope
import common.ListContent
import o.ListOptions
import common.ListRepository
import common.ListRequest
import jp.lorvavan.a2chMate.data.Keyword
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import android.content.Context
import android.content.res.Resources
import jp.lorvavan.a2chMate.R
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn
import o.AutoCheckScheduler
import common.BoardCatalog
import common.HomeItem
import common.HomeItems
import javax.inject.Provider

class HomeViewModel(
    private val repository: ListRepository,
    options: Flow<ListOptions>,
    keywordFlow: Flow<List<Keyword>>,
) : androidx.lifecycle.ViewModel() {
    /**
     * Starts at sort 0/0, so combine emits once options and keywords have each emitted.
     */
    private val sortKey = MutableStateFlow(FixtureList(0, 0))
    private val _readInput = MutableSharedFlow<Unit>()
    private val _sortTitle = MutableStateFlow(0)
    private var scrollPosition: Int? = null

    val sortTitleSetter: (Int) -> Unit = ::setSortTitle

    @OptIn(ExperimentalCoroutinesApi::class)
    val listRequest: Flow<ListRequest> = combine(sortKey, options, keywordFlow) { key, opts, keywords ->
        // These sorts follow the repository's contents instead of a single request
        val needsContent = key.sortId == 107 || key.sortId == 106
                || key.sortId == 101 && key.sortIndex % 5 == 2
                || key.sortId == 101 && key.sortIndex % 4 == 1
                || key.sortId == 102 && key.sortIndex % 5 == 2
                || key.sortId == 102 && key.sortIndex % 4 == 1
        Triple(key, opts, keywords) to needsContent
    }.flatMapLatest { (triple, needsContent) ->
        val (key, opts, keywords) = triple
        // Only keywords with flag 8 apply to sorts 101 and 102
        val filtered = if (key.sortId == 101 || key.sortId == 102) {
            // An empty match becomes null, so having no flag-8 keywords reads the same as having
            // no filter.
            keywords.filter { (it.flags and 8) != 0 }.ifEmpty { null }
        } else {
            null
        }
        // flatMapLatest stops the previous contents collection whenever sort, options or keywords
        // change.
        if (needsContent) {
            repository.contents.map { content: ListContent ->
                ListRequest(key.sortId, key.sortIndex, opts, content, filtered)
            }
        } else {
            flowOf(ListRequest(key.sortId, key.sortIndex, opts, null, filtered))
        }
    }

    fun setSortTitle(title: Int) {
        _sortTitle.value = title
    }

    fun setSort(sortId: Int, sortIndex: Int) {
        viewModelScope.launch {
            // Each new sort resets scrolling to the top.
            scrollPosition = 0
            sortKey.value = FixtureList(sortId, sortIndex)
        }
    }

    fun clearInputs() {
        viewModelScope.launch {
            // With no replay, this emission is lost if nothing is collecting.
            _readInput.emit(Unit)
        }
    }

    /**
     * The store search runs on the IO dispatcher, off the caller's thread.
     */
    suspend fun search(searchText: String) = withContext(Dispatchers.IO) {
        repository.search(searchText)
    }

    data class FixtureList(val sortId: Int,
                           val sortIndex: Int)

    /** Set by the fragment's factory: the titles and the subtitle are read from it. */
    var appResources: Resources? = null

    /** The text searched in the titles and board ids; null or blank shows every row. */
    val searchText = MutableStateFlow<String?>(null)

    private val contents = repository.contents.shareIn(viewModelScope, SharingStarted.Eagerly, 1)

    /** Set by the fragment's factory: the context and the board catalog the search reads. */
    lateinit var database: Database

    /** The threads of the history as home items, the one read last first. */
    val threadsFlow: StateFlow<List<HomeItem>> = contents.map { content ->
        content.rows.map { row -> HomeItems.fromHistory(repository.toHistory(row)) }
    }.flowOn(Dispatchers.IO).stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    /** The items of the last home state. */
    val itemsFlow = MutableStateFlow<List<HomeItem>>(emptyList())

    /** The list shown: the request's rows from the bookmarks table, searched and sorted. */
    @OptIn(ExperimentalCoroutinesApi::class)
    val items: StateFlow<ListOptions> = combine(listRequest, contents, searchText) { request, content, text ->
        Pair(if (request.content == null) request.copy(content = content) else request, text)
    }.mapLatest { (request, text) ->
        repository.load(request, text)
    }.flowOn(Dispatchers.IO).stateIn(viewModelScope, SharingStarted.Eagerly, ListOptions())

    /** The unread posts of every thread in the history. */
    val unreadCountState: StateFlow<Int> = contents.map { it.unreadCount }
        .stateIn(viewModelScope, SharingStarted.Eagerly, 0)

    /** The title of the chosen list (setSortTitle gives its string id). */
    val title: StateFlow<String?> = _sortTitle.map { if (it != 0) appResources?.getString(it) else null }
        .stateIn(viewModelScope, SharingStarted.Eagerly, null)

    /** The number of rows shown and the unread posts among them. */
    val subtitle: StateFlow<String?> = items.map { list ->
        appResources?.getString(R.string.home_subtitle, list.rows.size, list.rows.sumOf { it.unreadCount })
    }.stateIn(viewModelScope, SharingStarted.Eagerly, null)

    /** True while the bookmarks table is being read. */
    val refreshing: StateFlow<Boolean> = repository.loading

    /** Rows checked by the user (selection mode) and whether the list is in that mode. */
    val selection = Selection()

    /** True while rows are being checked: back then ends the selection. */
    val loadingState: Flow<Boolean> = selection.selecting

    /** New lists for the adapter, held back while rows are checked. */
    val pendingIds: Flow<ListOptions> = combine(items, selection.selecting) { list, selecting ->
        if (selecting) null else list
    }.filter { it != null }.map { it!! }

    /** Short messages to show as toasts. */
    private val _messages = MutableSharedFlow<String>(extraBufferCapacity = 4)
    val messages: SharedFlow<String> = _messages

    /** A row to scroll to when the next list is shown (used once). */
    var selectedIndex: Int? = null

    /** Counts the rating changes, so the rows redraw their stars. */
    val ratingCalculator = RatingCalculator()

    /** Sorts chosen in the sort dialog. */
    val dialogState = MutableSharedFlow<FixtureList>(extraBufferCapacity = 1)

    /** The sorts chosen so far, the last one last. */
    val sortStateFlow: MutableList<FixtureList> = mutableListOf()

    /** True while the ratings are being edited. */
    val busyFlow = MutableStateFlow(false)
    val busyState: StateFlow<Boolean> = busyFlow

    /** The rating editing of the activity's shared model, copied into busyFlow. */
    val editingRating = MutableStateFlow(false)
    val editingRatingState: Flow<Boolean> = editingRating

    /** True while the search box is open. */
    val searchTextFlow = MutableStateFlow(false)
    val searchTextState: StateFlow<Boolean> = searchTextFlow

    val layoutSettings = MutableStateFlow(LayoutSettings())

    /** Chooses a list by its sort and shows it under the given title (a string id). */
    fun showList(sortId: Int, sortIndex: Int, titleRes: Int) {
        setSortTitle(titleRes)
        setSort(sortId, sortIndex)
    }

    /** The list and order chosen last. */
    fun listRequestKey(): FixtureList = sortKey.value

    /** The URL of a row's thread, null when its board's server is not known. */
    fun threadUrl(row: Board): String? = repository.threadUrl(row)

    fun setSearchText(text: String?) {
        searchText.value = text
    }

    /** Reads the bookmarks table again. */
    fun reload() {
        repository.refresh()
    }

    /**
     * Pull-to-refresh: checks the favourites for new posts in the background (AutoCheckWork) and
     * reads the table again. Without favourites there is nothing to check.
     */
    fun refresh(context: Context): Boolean {
        val favorites = contents.replayCache.firstOrNull()?.rows?.count { it.isFavorite } ?: 0
        repository.refresh()
        if (favorites == 0) {
            _messages.tryEmit(context.getString(R.string.home_no_favorites))
            return false
        }
        AutoCheckScheduler.enqueueAutoCheck(context.applicationContext, true)
        return true
    }

    /** Sets a row's rating; 0 takes it out of the favourites. */
    fun setRating(row: Board, rating: Int) {
        viewModelScope.launch {
            repository.updateRating(row.id, rating)
            ratingCalculator.changed()
        }
    }

    class Database(val context: Context, val catalogProvider: Provider<BoardCatalog>)

    class Selection {
        val selecting = MutableStateFlow(false)
        /** The _id of each checked row. */
        val checkedKeys = MutableStateFlow<Set<Long>>(emptySet())
    }

    class RatingCalculator {
        private val count = MutableStateFlow(0)
        val flow: Flow<Int> = count

        fun changed() {
            count.value = count.value + 1
        }
    }

    data class LayoutSettings(val displayMode: Int = 0)

    /** A part of the home list: its kind (a list id) and its place. */
    data class Section(val kind: Int, val position: Int)
}

internal fun <T> MutableStateFlow<T>.set(value: T) {
    this.value = value
}
