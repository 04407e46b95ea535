/*
 * Backs the board screen with three things: a thread-list state carrying a loading flag, a
 * filtered view of the repository's boards, and a title for the board named by the screen
 * parameter. The title is produced by wrapping the repository catalog flow so that each catalog
 * emission is turned into a string, which is then held as a StateFlow in viewModelScope. The
 * loading flag is set on creation and cleared by a coroutine three seconds later, and whatever
 * data the state held is kept.
 */
package jp.lorvavan.chmate2.feature.screen.board

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import data.Board
import data.BoardCatalog
import data.BoardMapper
import data.BoardRepository
import data.ThreadItem
import jp.lorvavan.a2chMate.client.BBSUrlInfo
import jp.lorvavan.a2chMate.client.BoardID
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers

class BoardScreenViewModel(
    private val param: BoardScreenParam,
    private val repository: BoardRepository,
) : ViewModel() {
    internal data class ThreadList(
        private val loading: Boolean,
        val data: List<ThreadItem>?,
    )

    internal val state: MutableStateFlow<ThreadList>

    private val filteredThreads: Flow<List<Board>>
    private val boardTitle: StateFlow<String>

    init {
        filteredThreads = ThreadFilter(repository.boards)

        state = MutableStateFlow(ThreadList(false, null))

        /**
         * With WhileSubscribed, the catalog is collected only while something observes the title.
         * The title starts as an empty string until the first catalog arrives.
         */
        boardTitle = BoardTitleFlow(repository.catalog, this).stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(),
            ""
        )

        /**
         * Marks loading by replacing the state with a copy that keeps the data. MutableStateFlow
         * emits only when the new value differs from the old one, and here the flag changes from
         * false to true.
         */
        state.value.let {
            state.value = ThreadList(true, it.data)
        }

        // Clear the loading flag after a fixed delay.
        viewModelScope.launch(Dispatchers.IO) {
            delay(3000)
            withContext(Dispatchers.Main) {
                state.value.let {
                    state.value = ThreadList(false, it.data)
                }
            }
        }
    }

    companion object {
        /**
         * Looks the id string up in the catalog entries and maps a hit to a Board to get its name.
         * If there is no entry, the id string itself becomes the title.
         */
        private fun getBoardTitle(si: BoardCatalog, boardId: BoardID): String {
            return si.entries.get(boardId.toString())
                ?.let { BoardMapper.toBoard(it) }
                ?.name ?: boardId.toString()
        }

        private fun resolveBoardTitleFromUrl(si: BoardCatalog, url: String): String {
            // A URL that BBSUrlInfo cannot parse, or one whose board is not in the catalog, is
            // shown as the raw URL.
            val bbsUrlInfo = BBSUrlInfo.parse(url)
            if (bbsUrlInfo != null) {
                val boardKey: BoardID = bbsUrlInfo.boardId
                return si.entries[boardKey.toString()]
                    ?.let { BoardMapper.toBoard(it) }
                    ?.name ?: url
            } else {
                return url
            }
        }

    }

    private class BoardTitleFlow(
        private val source: Flow<BoardCatalog>,
        private val userDataHolder: BoardScreenViewModel,
    ) : Flow<String> {
        override suspend fun collect(collector: FlowCollector<String>) {
            source.collect(BoardTitleCollector(collector, userDataHolder))
        }
    }

    private class BoardTitleCollector(
        private val collector: FlowCollector<String>,
        private val userDataHolder: BoardScreenViewModel,
    ) : FlowCollector<BoardCatalog> {
        /**
         * Reads the view model's param on every emission, so each new catalog recomputes the
         * title. An id parameter is first turned into a BoardID through fromUrl.
         */
        override suspend fun emit(value: BoardCatalog) {
            val param = userDataHolder.param
            val title = when (param) {
                is BoardScreenParam.BoardId -> {
                    getBoardTitle(value, BoardID.fromUrl(param.value))
                }

                is BoardScreenParam.BoardUrl -> {
                    resolveBoardTitleFromUrl(value, param.url)
                }
            }
            collector.emit(title)
        }
    }

    private class ThreadFilter(
        private val source: Flow<List<Board>>,
    ) : Flow<List<Board>> {
        override suspend fun collect(collector: FlowCollector<List<Board>>) {
            source.collect(ThreadFilterCollector(collector))
        }
    }

    private class ThreadFilterCollector(
        private val collector: FlowCollector<List<Board>>,
    ) : FlowCollector<List<Board>> {
        /**
         * Only boards whose count is above zero pass through. For example, boards with counts 0, 3
         * and 5 leave just the last two.
         */
        override suspend fun emit(value: List<Board>) {
            collector.emit(
                value.filter {
                    it.count > 0
                }
            )
        }
    }
}
