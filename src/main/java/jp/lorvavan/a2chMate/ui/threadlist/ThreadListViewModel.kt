package jp.lorvavan.a2chMate.ui.threadlist

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import java.io.IOException
import javax.inject.Inject
import jp.lorvavan.a2chMate.RoidonApp
import jp.lorvavan.a2chMate.client.BBSUrlInfo
import jp.lorvavan.a2chMate.data.BBSThread
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import o.BBSErrors
import o.DatabaseProvider
import o.KeywordEntry
import o.SearchEngine
import o.SubjectTxtItemList
import o.ThreadComparators
import o.ThreadListAdapter2
import o.ThreadListEvent
import o.ThreadStats

/**
 * State of a board's thread list. The board comes in "_data" (its URL) or "" (its BoardID, e.g.
 * from a launcher shortcut); its subject.txt is fetched through [SearchEngine], which keeps the
 * last one in the app's files. Against that previous list each thread is marked: new (created
 * after the newest thread of the previous list) or updated (posts added since). Threads whose
 * title the thread-title NG list matches are left out; the rest are sorted as chosen (sortId
 * 200 subject.txt order, 201 momentum, 202 newest first; an odd sortIndex reverses) and
 * filtered by the search text. A board that moved (2ch type) sends Next with its new place.
 */
class ThreadListViewModel @Inject constructor(
    application: Application,
    private val savedStateHandle: SavedStateHandle,
) : AndroidViewModel(application) {

    /**
     * One row: the thread, its URL, whether it is new since the previous list, and the keyword of
     * the keyword list (one searched in thread lists, flag 0x10) its title matches, if any.
     */
    class Row(val stats: ThreadStats, val threadUrl: String, val isNew: Boolean, val keyword: KeywordEntry? = null) {
        val title: String get() = stats.source.title
        val count: Int get() = stats.sourceLength

        /** Posts added since the previous list; 0 for a thread that was not in it. */
        val newCount: Int get() = if (stats.bitCount.toInt() == -1) 0 else stats.sourceLength - stats.byteCount
    }

    private val prefs = application.getSharedPreferences("threadList", Context.MODE_PRIVATE)

    private val engine = SearchEngine(application)

    val boardUrl: MutableStateFlow<BBSUrlInfo?> = MutableStateFlow(resolveBoard(savedStateHandle))

    val titleText: MutableStateFlow<String?> = MutableStateFlow(boardUrl.value?.let { boardTitle(it) })

    internal val threadsState = MutableStateFlow<List<ThreadStats>?>(null)

    /** Threads created after this key are new (the newest thread of the previous list). */
    private var since = Long.MAX_VALUE

    val sortIdState: MutableStateFlow<Int> =
        MutableStateFlow(savedStateHandle["sortId"] ?: prefs.getInt("sortId", SORT_MOMENTUM))

    val sortIndexState: MutableStateFlow<Int> =
        MutableStateFlow(savedStateHandle["sortIndex"] ?: prefs.getInt("sortIndex", 0))

    val searchText: MutableStateFlow<String?> = MutableStateFlow(savedStateHandle["searchText"])

    internal val refreshState = MutableStateFlow(false)
    val loading: StateFlow<Boolean> = refreshState

    /** The shown rows' count when a reload started; 0 after a sort change (see [updateSortState], [changeSort]). */
    internal var pendingSortId: Int? = null

    /** Read states waiting to be put on the list; the next sort change applies them ([changeSort]). */
    internal var readStates: ThreadListAdapter2.ReadStateMap? = null

    val eventChannel = Channel<ThreadListEvent>(Channel.UNLIMITED)
    val threadEvents: Flow<ThreadListEvent> = eventChannel.receiveAsFlow()

    val rows: StateFlow<List<Row>?> =
        combine(threadsState, sortIdState, sortIndexState, searchText) { threads, sortId, sortIndex, text ->
            threads?.let { buildRows(it, sortId, sortIndex, text) }
        }.stateIn(viewModelScope, SharingStarted.Eagerly, null)

    /** The list as shown: its rows are the items. */
    class ListState(val items: List<Row>)

    val listState: StateFlow<ListState?> =
        rows.map { it?.let { rows -> ListState(rows) } }.stateIn(viewModelScope, SharingStarted.Eagerly, null)

    private var loadJob: Job? = null

    /** Shows the kept list at once (unless [force]), then fetches the board's subject.txt. */
    fun load(force: Boolean) {
        val board = boardUrl.value
        if (board == null) {
            eventChannel.trySend(
                ThreadListEvent.Error(IOException("not a board URL"), "板のURLではありません", savedStateHandle["_data"])
            )
            return
        }
        if (loadJob?.isActive == true) {
            return
        }
        loadJob = viewModelScope.launch {
            updateSortState(true)
            try {
                val previous = withContext(Dispatchers.IO) { engine.getCachedThreads(board) }
                if (!force && previous != null && threadsState.value == null) {
                    threadsState.value = previous.map { ThreadStats(it) }
                }
                val result = withContext(Dispatchers.IO) { engine.fetchThreads(board, null) }
                val current = result.newUrlInfo ?: board
                if (result.newUrlInfo != null) {
                    boardUrl.value = current
                }
                threadsState.value = markChanges(result.list, previous)
            } catch (e: BBSErrors.BoardMovedException) {
                sendNextEvent(e.next)
            } catch (e: IOException) {
                sendErrorEvent(e, "スレッド一覧を読み込めませんでした: " + e.message, board.subjectUrl)
            } finally {
                updateSortState(false)
            }
        }
    }

    /** The same sort again turns its order around. */
    fun changeSort(sortId: Int) {
        val sortIndex = if (sortIdState.value == sortId) sortIndexState.value + 1 else 0
        viewModelScope.launch { changeSort(sortId, sortIndex) }
        savedStateHandle["sortId"] = sortId
        savedStateHandle["sortIndex"] = sortIndex
        prefs.edit().putInt("sortId", sortId).putInt("sortIndex", sortIndex).apply()
    }

    fun setSearch(text: String?) {
        searchText.value = if (text.isNullOrBlank()) null else text
        savedStateHandle["searchText"] = searchText.value
    }

    /** Each thread with its state against the previous list (none kept: nothing is marked). */
    private fun markChanges(list: SubjectTxtItemList, previous: SubjectTxtItemList?): List<ThreadStats> {
        val before = HashMap<Long, Int>()
        var newest = if (previous == null) Long.MAX_VALUE else 0L
        previous?.forEach {
            before[it.created] = it.count
            if (it.created > newest && !BBSThread.isNewThreadId(it.created)) {
                newest = it.created
            }
        }
        since = newest
        return list.map { item ->
            ThreadStats(item).also { stats ->
                before[item.created]?.let { count ->
                    stats.bitCount = 0
                    stats.byteCount = count
                }
            }
        }
    }

    private fun buildRows(threads: List<ThreadStats>, sortId: Int, sortIndex: Int, text: String?): List<Row> {
        val board = boardUrl.value ?: return emptyList()
        val ng = ngTitles(board)
        val words = text?.trim()?.lowercase()?.split(Regex("[\\s\u3000]+"))?.filter { it.isNotEmpty() }.orEmpty()
        val shown = threads.filter { stats ->
            val title = stats.source.title
            !ng(title) && words.all { title.lowercase().contains(it) }
        }
        @Suppress("UNCHECKED_CAST")
        val comparator = when (sortId) {
            SORT_MOMENTUM -> ThreadComparators.RateComparator(System.currentTimeMillis() / 1000)
            SORT_CREATED -> ThreadComparators.createdComparator
            else -> ThreadComparators.orderComparator
        } as Comparator<Any>
        val sorted = shown.sortedWith(comparator)
        val ordered = if (sortIndex % 2 != 0) sorted.asReversed() else sorted
        val keywords = DatabaseProvider.getKeywords().filter { it.flags and 0x10 != 0 }.map { it to it.createMatcher() }
        return ordered.map { stats ->
            val created = stats.source.created
            val keyword = keywords.firstOrNull { it.second.matches(stats.source.title) }?.first
            Row(stats, board.getThreadUrl(created), created > since && !BBSThread.isNewThreadId(created), keyword)
        }
    }

    companion object {
        const val SORT_ORDER = 200
        const val SORT_MOMENTUM = 201
        const val SORT_CREATED = 202

        /** The board of "_data" (a URL), or of "" (a BoardID) through the boards table. */
        fun resolveBoard(state: SavedStateHandle): BBSUrlInfo? {
            state.get<String>("_data")?.let { url ->
                return BBSUrlInfo.parseAndResolve(url)?.let { BBSUrlInfo(it.server, it.getBoardId(), null) }
            }
            val id = state.get<BBSUrlInfo.BoardID>("") ?: return null
            val record = DatabaseProvider.getStore().findBoard(id) ?: return null
            return BBSUrlInfo(record.server, id, null)
        }

        /** The board's name in the boards table, else its directory name. */
        fun boardTitle(board: BBSUrlInfo): String {
            val title = try {
                DatabaseProvider.getStore().findBoard(board.getBoardId())?.title
            } catch (e: RuntimeException) {
                null
            }
            return if (title.isNullOrEmpty()) board.boardName else title
        }

        /** Whether the thread-title NG list hides a title on this board. */
        fun ngTitles(board: BBSUrlInfo): (String) -> Boolean {
            val matcher = RoidonApp.getNgThreadList().getCache(board.getBoardId())
            return { title -> matcher.matchesName(title) }
        }
    }
}

internal fun setPendingSortId(viewModel: ThreadListViewModel, value: Int?) {
    viewModel.pendingSortId = value
}

internal fun getReadStates(viewModel: ThreadListViewModel): ThreadListAdapter2.ReadStateMap? = viewModel.readStates

internal fun setReadStates(viewModel: ThreadListViewModel, states: ThreadListAdapter2.ReadStateMap?) {
    viewModel.readStates = states
}

/**
 * The threads again, each with its read state (flag, read count, row id) or, without one, none
 * (as the old thread list marks its rows).
 */
internal fun applyReadStates(viewModel: ThreadListViewModel, list: List<ThreadStats>, states: ThreadListAdapter2.ReadStateMap): List<ThreadStats> =
    list.map { item ->
        ThreadStats(item.source).also { stats ->
            val state = states[item.source.created]
            if (state != null) {
                stats.bitCount = state.flag
                stats.byteCount = state.readCount
                stats.bits = state.threadId
            }
        }
    }
