/*
 * Builds the next home state from the current state, an optional search text, bookmarks, a board
 * catalog and options. With a search text the items are rebuilt in a fixed order: two search
 * links, bookmarks missing from the history, matching history threads, matching boards from the
 * current state, then catalog boards matched by title and finally by id. Without one, only the
 * options change. Then, when not searching and favorites are enabled, a group of favorite boards
 * may be put in front.
 */
package jp.lorvavan.a2chMate.ui.home

import android.content.Intent
import android.net.Uri
import common.Board
import common.BoardCatalog
import common.BoardEntries
import common.BoardRepository
import common.BoardTitles
import common.FavoriteBoard
import common.HomeItem
import common.HomeItems
import common.HomeOptions
import common.HomeState
import common.SearchPatterns
import common.TextSearch
import common.ThreadBookmark
import common.ThreadHistory
import jp.lorvavan.a2chMate.R
import jp.lorvavan.a2chMate.client.BoardID
import kotlin.math.abs

/**
 * Builds the home list state. With a search text the list holds the search results,
 * otherwise the favorite boards may be put in front of the items.
 */
internal class HomeViewModelSearch(
    val viewModel: HomeViewModel
) {

    /**
     * The search reads its catalog from the database provider; itemsInfo is used only for the
     * favorites step at the end.
     */
    suspend operator fun invoke(
        siteInfo: HomeState,
        searchText: String?,
        bookmarkedBoards: List<ThreadBookmark>?,
        itemsInfo: BoardCatalog,
        appSettings: HomeOptions
    ): HomeState {
        val resultInfo = if (searchText != null) {
            val db = viewModel.database
            // The view model's current threads are both the pool searched below and the list used
            // to skip bookmarks already present.
            val currentThreads = viewModel.threadsFlow.value as List<HomeItem.ThreadItem>
            val searchSE = TextSearch.Query(searchText)
            val catalog = db.catalogProvider.get()
            val boardsList = catalog.boards()
            val settings = db.context

            // The two search links always come first, one with target FF2CH and one with LOCAL,
            // each carrying the raw search text.
            val items = mutableListOf<HomeItem>().apply {
                add(
                    HomeItem.SearchLink(
                        db.context.getString(R.string.title_search_threads, searchText),
                        HomeItem.SearchLink.Target.FF2CH,
                        searchText
                    )
                )
                add(
                    HomeItem.SearchLink(
                        db.context.getString(R.string.title_search_saved_threads, searchText),
                        HomeItem.SearchLink.Target.LOCAL,
                        searchText
                    )
                )
            }

            kotlin.run {
                // Bookmarks are not matched against the search text; each one with no history
                // thread of the same board id value and thread key is added, and a null bookmark
                // list adds nothing.
                bookmarkedBoards?.forEach { bookmarkedBoard ->
                    val historyThread = currentThreads.find { historyThread ->
                        historyThread.boardId == bookmarkedBoard.thread.boardId.value &&
                                historyThread.threadKey == bookmarkedBoard.threadKey
                    }

                    if (null == historyThread) {
                        // The record gets id -1 and zeros for fields a bookmark does not supply;
                        // only the title, board id, thread key and three counts come from the
                        // bookmark.
                        val bookmarkedBoardThread = HomeItems.fromHistory(
                            ThreadHistory(
                                -1L,
                                bookmarkedBoard.title,
                                bookmarkedBoard.thread.boardId.value,
                                bookmarkedBoard.threadKey,
                                bookmarkedBoard.resCount,
                                0,
                                0,
                                0L,
                                bookmarkedBoard.readCount,
                                bookmarkedBoard.newCount,
                                0,
                                0L,
                                Intent().apply {
                                    // url() must not return null here, because the !! throws and
                                    // the whole call fails.
                                    data = Uri.parse(bookmarkedBoard.thread.url()!!)
                                }
                            )
                        )

                        items.add(bookmarkedBoardThread)
                    }
                }
            }

            // Search history threads
            kotlin.run {
                // Boards taken from the current state are recorded here so the catalog pass below
                // does not list them a second time.
                val doneBoards = mutableSetOf<BoardID>()

                currentThreads.forEach { historyThread ->
                    val boardID = historyThread.boardId
                    // A board missing from the catalog map leaves board null, which skips the
                    // board filter below.
                    val board = catalog.boardMap[boardID.toString()]?.let { BoardEntries.toBoard(it) }
                    val title = historyThread.title

                    // When titlePattern is null, every thread passes this check.
                    if (searchSE.titlePattern != null && !searchSE.matches(title))
                        return@forEach

                    // With a board matcher, the board's name or its key has to match, otherwise
                    // the thread is dropped.
                    if (board != null && null != searchSE.boardMatcher) {
                        val boardMatcher = searchSE.boardMatcher ?: return@forEach
                        if (
                            !boardMatcher.reset(board.name).find() &&
                            !searchSE.boardMatcher!!.reset(board.id.key).find()
                        ) {
                            return@forEach
                        }
                    }

                    // A thread whose board id and key are already in items is skipped, so each
                    // pair appears only once.
                    if (items.find {
                            it is HomeItem.ThreadItem
                                    && it.boardId == historyThread.boardId
                                    && it.threadKey == historyThread.threadKey
                        }
                        == null
                    ) {
                        items.add(historyThread)
                    }
                }

                val sitesGetItemList = siteInfo.items

                // Board items from the current state are kept when their title matches, once per
                // board id.
                sitesGetItemList.forEach { siteItem ->
                    if (siteItem is HomeItem.BoardItem
                        && searchSE.matches(siteItem.title)
                    ) {
                        val item = siteItem

                        if (items.find {
                                it is HomeItem.BoardItem
                                        && it.boardId == item.boardId
                            }
                            == null
                        ) {
                            items.add(siteItem)
                            doneBoards.add(siteItem.boardId)
                        }
                    }
                }


                val boardTitleFilteredBoards = mutableListOf<Board>()
                val boardTitleFilteredBoardsBack = mutableListOf<Board>()

                // A catalog title passes when either this matcher or the query matches it.
                val siteSearchSE = SearchPatterns.matcher(searchText)

                // Catalog boards fall into two lists: title matches, and boards matched only by
                // their id string; a board can land in only one of them.
                boardsList.forEach { board ->
                    if (board.id in doneBoards) {
                        return@forEach
                    }

                    val title = BoardTitles.displayTitle(board, settings)

                    if (searchSE.matches(title) || siteSearchSE.reset(title).find()) {
                        boardTitleFilteredBoards.add(board)
                    } else {
                        if (searchSE.matches(board.id.toString())) {
                            boardTitleFilteredBoardsBack.add(board)
                        }
                    }
                }

                if (boardTitleFilteredBoards.isNotEmpty()) {
                    // Title matches are sorted with the title comparators and are appended before
                    // id matches, which are sorted with the key comparators; all are added with
                    // false as the last argument.
                    boardTitleFilteredBoards.sortWith(
                        BoardRepository.TitleThenComparator(BoardRepository.TitleComparator())
                    )

                    for (board in boardTitleFilteredBoards) {
                        val boardTitle = BoardTitles.displayTitle(board, settings)

                        items.add(
                            HomeItem.BoardItem(
                                boardTitle,
                                board.id,
                                board.favoriteOrder,
                                false
                            )
                        )
                    }
                }

                if (boardTitleFilteredBoardsBack.isNotEmpty()) {

                    boardTitleFilteredBoardsBack.sortWith(
                        BoardRepository.KeyThenComparator(
                            BoardRepository.KeyComparator()
                        )
                    )

                    for (board in boardTitleFilteredBoardsBack) {
                        val boardTitle = BoardTitles.displayTitle(board, settings)

                        items.add(
                            HomeItem.BoardItem(
                                boardTitle,
                                board.id,
                                board.favoriteOrder,
                                false
                            )
                        )
                    }
                }
            }

            // The search list replaces the old items completely, with 2 and false passed as the
            // next two copy arguments.
            siteInfo.copy(items, 2, false, appSettings)
        } else {
            // Without a search text, the current items are kept unchanged.
            siteInfo.copy(options = appSettings)
        }

        var items = resultInfo.items

        // The check uses the incoming mode's absolute value, so modes 107 and -107 both skip
        // favorites.
        if (searchText == null && appSettings.showFavoriteBoards) {
            if (abs(siteInfo.mode) != 107) {
                // Only boards with a positive favoriteOrder count as favorites: orders 0 and -1
                // are left out, while 3 is kept.
                val boardsList = itemsInfo.boards()
                    .filter { it.favoriteOrder > 0 }
                    .sortedWith(
                        FavoriteBoardsThenComparator(FavoriteBoardsComparator())
                    )


                val favoriteBoardsItem = mutableListOf<FavoriteBoard>()

                for (board in boardsList) {
                    val boardID = board.id
                    // Display titles come from the database context, the same source the search
                    // pass uses.
                    val title = BoardTitles.displayTitle(board, viewModel.database.context)

                    favoriteBoardsItem.add(
                        FavoriteBoard(
                            boardID, title, board.favoriteOrder
                        )
                    )
                }

                // An empty favorites list adds no group; otherwise a single group item with a
                // fixed title goes in front of every other item.
                if (!favoriteBoardsItem.isEmpty()) {
                    viewModel.appResources
                    items = listOf(HomeItem.FavoriteGroup("お気に入り板", favoriteBoardsItem)) + items
                }
            }
        }

        // Only the items differ from resultInfo, so the options and other fields set above carry
        // through.
        return resultInfo.copy(items = items)
    }
}
