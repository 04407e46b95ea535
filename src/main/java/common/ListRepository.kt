package common

import jp.lorvavan.a2chMate.ui.home.Board
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import android.content.Intent
import android.net.Uri
import jp.lorvavan.a2chMate.client.BBSUrlInfo
import jp.lorvavan.a2chMate.client.BoardID
import o.BookmarkStore
import o.DatabaseProvider
import o.ListOptions
import o.ThreadRecord

/**
 * The home list's access to the bookmarks table: every thread read (history), the rated ones
 * (favourites) and those with unread posts. contents reads the table again after each refresh().
 */
class ListRepository(private val store: () -> BookmarkStore) {
    private val version = MutableStateFlow(0)
    private val _loading = MutableStateFlow(false)

    /** True while the table is being read. */
    val loading: StateFlow<Boolean> = _loading

    val contents: Flow<ListContent> = version.map { read() }.flowOn(Dispatchers.IO)

    /** Reads the table again: contents emits the new rows. */
    fun refresh() {
        version.value = version.value + 1
    }

    /** Sets a thread's rating (0 takes it out of the favourites) and reads the table again. */
    suspend fun updateRating(id: Long, rating: Int) {
        withContext(Dispatchers.IO) {
            store().updateFlag(id, rating, false)
        }
        refresh()
    }

    /**
     * The thread's URL: the board's server comes from the board list when the board id does not
     * hold one. Null when no server is known.
     */
    fun threadUrl(row: Board): String? {
        val boardId = BBSUrlInfo.BoardID(row.boardKey)
        val server = DatabaseProvider.getStore().findBoard(boardId)?.server ?: boardId.server ?: return null
        return BBSUrlInfo(server, boardId, row.threadKey).getThreadUrl(row.threadKey)
    }

    /** A row as the history keeps it, with the intent that opens its thread. */
    fun toHistory(row: Board): ThreadHistory {
        val key = BBSUrlInfo.BoardID(row.boardKey)
        val server = DatabaseProvider.getStore().findBoard(key)?.server ?: key.server
        val boardId = BoardID(server, key.boardName, row.boardKey, "http://$server/${key.boardName}/")
        val intent = Intent()
        threadUrl(row)?.let { intent.data = Uri.parse(it) }
        return ThreadHistory(row.id, row.title, boardId, row.threadKey, row.resCount, row.serverResCount,
            row.rating, 0L, row.readCount, row.unreadCount, 0, 0L, intent)
    }

    /** Reads all rows, the thread read last first. */
    suspend fun read(): ListContent = withContext(Dispatchers.IO) {
        _loading.value = true
        try {
            val records = store().queryList(ThreadRecord.MAPPER, null, null, "access DESC")
            ListContent(records.mapIndexed { index, record -> Board.from(record, index) })
        } finally {
            _loading.value = false
        }
    }

    /** Every thread whose title or board id holds the text (case ignored), the one read last first. */
    suspend fun search(text: String): List<Board> = read().rows.filter { matches(it, text.trim()) }

    private fun matches(row: Board, text: String): Boolean =
        row.title.contains(text, ignoreCase = true) || row.boardKey.contains(text, ignoreCase = true)

    /**
     * The rows of the request: the chosen list, the titles matching one of its keywords and the
     * search text (in the title or the board id, case ignored), in the chosen order.
     */
    suspend fun load(request: ListRequest, searchText: String?): ListOptions {
        val content = request.content ?: read()
        var rows = when (request.sortId) {
            SORT_FAVORITES -> content.rows.filter { it.isFavorite }
            SORT_UNREAD -> content.rows.filter { it.unreadCount > 0 }
            else -> content.rows
        }
        val keywords = request.keywords
        if (keywords != null) {
            val matchers = keywords.map { it.createMatcher() }
            rows = rows.filter { row -> matchers.any { it.matches(row.title) } }
        }
        if (!searchText.isNullOrBlank()) {
            val text = searchText.trim()
            rows = rows.filter { matches(it, text) }
        }
        return request.options.copy(rows = rows.sortedWith(comparator(request.sortIndex)))
    }

    companion object {
        /** Every thread read. */
        const val SORT_HISTORY = 100
        /** The rated threads. */
        const val SORT_FAVORITES = 101
        /** The threads with unread posts. */
        const val SORT_UNREAD = 102

        /** The thread read last first. */
        const val ORDER_HISTORY = 0
        const val ORDER_TITLE = 1
        /** Most unread posts first. */
        const val ORDER_UNREAD = 2
        /** Highest rating first. */
        const val ORDER_RATING = 3
        /** The newest thread (highest key) first. */
        const val ORDER_NEWEST = 4

        @JvmStatic
        fun comparator(sortIndex: Int): Comparator<Board> {
            val history = compareBy<Board> { it.historyOrder }
            return when (sortIndex) {
                ORDER_TITLE -> compareBy<Board, String>(String.CASE_INSENSITIVE_ORDER) { it.title }.then(history)
                ORDER_UNREAD -> compareByDescending<Board> { it.unreadCount }.then(history)
                ORDER_RATING -> compareByDescending<Board> { it.rating }.then(history)
                ORDER_NEWEST -> compareByDescending<Board> { it.threadKey }.then(history)
                else -> history
            }
        }
    }
}
