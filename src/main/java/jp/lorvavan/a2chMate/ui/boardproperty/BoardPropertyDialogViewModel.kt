/*
 * Backs a board property dialog. It resolves the board from the saved "bid" argument, then loads
 * an active thread count and a list of dispose-table threads on IO coroutines and exposes them as
 * state flows. Both loads start at construction, and deleteThreads runs them again after it
 * deletes. shareBoardInfo fills a menu with the board's name, its URL and both together.
 */
package jp.lorvavan.a2chMate.ui.boardproperty

import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import common.Board
import common.BoardRepository
import common.MenuBuilder
import common.MenuBuilders
import common.ThreadDatabase
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.IOException
import javax.inject.Inject
import jp.lorvavan.a2chMate.client.BBSUrlInfo
import jp.lorvavan.a2chMate.client.BoardID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class BoardPropertyDialogViewModel @Inject constructor(
    application: Application,
    savedState: SavedStateHandle,
    val boardRepository: BoardRepository,
    private val database: ThreadDatabase
) : AndroidViewModel(application) {

    /**
     * The "bid" entry must be in the saved state, or the !! throws while the view model is being
     * built.
     */
    val boardId: BoardID = savedState.get<BoardID>("bid")!!
    val board: Board? = boardRepository.findBoard(boardId)
    val urlInfo: BBSUrlInfo? = board?.toUrlInfo()
    /**
     * Uses boardKey when the board is not found or its name is empty.
     */
    val boardName = if (board != null && !TextUtils.isEmpty(board.name)
    ) board.name else boardId.boardKey

    /**
     * Stays null until the first count query finishes, so "not loaded" differs from a count of
     * zero.
     */
    private val threadCountState = MutableStateFlow<Int?>(null)
    val threadCount: StateFlow<Int?> = threadCountState
    val deletingState = MutableStateFlow<Boolean>(false)
    val isDeleting: StateFlow<Boolean> = deletingState
    val resultMessage = MutableStateFlow<String?>(null)

    private val threadsState = MutableStateFlow<List<DisposeTargetThread>?>(null)
    val threads: StateFlow<List<DisposeTargetThread>?> = threadsState

    init {
        refreshThreadCount()
        refreshThreadList()
    }

    private fun refreshThreadCount() {
        viewModelScope.launch(Dispatchers.IO) {
            val select = ThreadDatabase.Selection().whereBoard(boardId)
            // whereBoard may already add a clause, so " AND " joins only a non-empty where.
            // Without this check the SQL could begin with AND.
            if (select.where.length > 0) {
                select.where.append(" AND ")
            }
            select.where.append("flag=?")
            select.args.add("0")
            val count = database.count(select)

            threadCountState.value = count.toInt()
        }
    }

    private fun refreshThreadList() {
        viewModelScope.launch(Dispatchers.IO) {
            val threads = queryThreads()
            // An empty result becomes null, so an empty table looks the same as one not yet
            // loaded.
            threadsState.value = if (threads.isEmpty()) null else threads
        }
    }

    fun shareBoardInfo(fragment: MenuBuilder) {
        val url: String? = urlInfo?.toUrlString()
        val name: String? = boardName

        if (name != null) {
            MenuBuilders.addItem(
                fragment, name,
                null
            )
        }
        if (url != null) {
            MenuBuilders.addItem(
                fragment, url, null)
        }
        // Added only when both exist, giving "name\nurl" as one entry.
        if (url != null && name != null) {
            MenuBuilders.addItem(
                fragment, name + "\n" + url, null)
        }
    }

    private fun queryThreads(): List<DisposeTargetThread> {
        // Matches rows by boardId.toString(), and deleteThreads parses each stored boardName back
        // with BoardID.fromUrl.
        return database.disposeThreadQueries.selectByBoardName(boardId.toString())
            .executeAsList().map { th ->
                DisposeTargetThread(
                    th.boardName, th.created,
                    th.title
                )
            }
    }

    suspend fun deleteThreads() {
        val threads = queryThreads()

        var deleted = 0
        if (threads.isNotEmpty()) {
            val db = database.db
            db.beginTransaction()
            try {
                for (th in threads) {
                    // An IOException skips that thread without counting it, and the transaction
                    // still commits the rest.
                    try {
                        database.deleteThread(BoardID.fromUrl(th.boardName), th.created)
                        deleted++
                    } catch (ignored: IOException) {
                    }
                }
                db.setTransactionSuccessful()
            } finally {
                db.endTransaction()
            }
            // The reset and both refreshes run only when there were threads to delete. With none,
            // only the message is emitted, with a count of 0.
            deletingState.value = false
            refreshThreadCount()
            refreshThreadList()
        }
        resultMessage.emit("" + deleted + "個のスレを削除しました")
    }

    /**
     * Carries just the row fields that listing and deletion need.
     */
    data class DisposeTargetThread(
        val boardName: String,
        val created: Long,
        val title: String
    )
}
