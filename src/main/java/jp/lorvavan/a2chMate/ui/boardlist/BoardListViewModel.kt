/*
 * Holds the board list screen's state: a title from the saved group and category, a progress
 * stream for the BBS menu update work, and the list items. Items are rebuilt whenever the board
 * snapshot or the active query changes. buildItems assembles boards, groups and section titles for
 * the current level, swaps them for site-grouped search hits when the query yields a non-empty
 * regex, then maps everything to BoardListItem.
 */
package jp.lorvavan.a2chMate.ui.boardlist

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.work.WorkManager
import common.Board
import common.BoardGroup
import common.BoardGroups
import common.BoardListArgs
import common.BoardListItem
import common.BoardRepository
import common.BoardSnapshot
import common.LinkAction
import common.LoadProgress
import common.QueryMatcher
import common.QueryRegex
import common.SectionTitle
import java.util.UUID
import java.util.regex.Matcher
import java.util.regex.Pattern
import javax.inject.Inject
import jp.lorvavan.a2chMate.RoidonApp
import jp.lorvavan.a2chMate.client.BoardID
import jp.lorvavan.a2chMate.fragment.RoidonListViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn

class BoardListViewModel @Inject constructor(
    application: Application, savedState: SavedStateHandle,
    private val boardSource: BoardRepository,
    val args: BoardListArgs)
    : RoidonListViewModel(application, savedState) {

    /**
     * Id of the BBS menu work whose failure should be shown; BbsMenuCollector compares failed work
     * ids against it.
     */
    var uuid: UUID? = null

    val application: Application = application

    val boardGroupId : String? = savedState.get<String>("boardGroupId")
    internal val boardCategory : String? = savedState.get<String>("boardCategory")

    /**
     * True on the root screen, reached with neither group nor category saved; only there does an
     * unsearched list end with the how-to-add-board link.
     */
    private val isTopLevel : Boolean = boardGroupId == null && boardCategory == null

    private val boardIdChannel = MutableSharedFlow<BoardID>()
    val boardIdFlow: SharedFlow<BoardID> = boardIdChannel.asSharedFlow()

    private val groupChannel = MutableSharedFlow<BoardGroup>()
    val groupFlow: SharedFlow<BoardGroup> = groupChannel.asSharedFlow()

    private val intentChannel = MutableSharedFlow<Intent>()
    val intentFlow: SharedFlow<Intent> = intentChannel.asSharedFlow()

    private val selectedBoardChannel = MutableSharedFlow<BoardID>()
    val selectedBoard: SharedFlow<BoardID> = selectedBoardChannel.asSharedFlow()

    private val selectedGroupChannel = MutableSharedFlow<BoardGroup>()
    val selectedGroup: SharedFlow<BoardGroup> = selectedGroupChannel.asSharedFlow()

    /**
     * buildItems resets this to false on each pass.
     */
    val loading = MutableStateFlow(false)

    /**
     * Null when search is hidden or its text is empty; the upstream stays active for 5 seconds
     * after the last subscriber leaves, so quick re-subscriptions reuse it.
     */
    private val searchQuery: StateFlow<String?> =
            combine(queryText, searchVisible, ActiveQuerySelector()::invoke)
                    .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), null)

    /**
     * Compiled matcher for the active query, or null when there is no query or it builds an empty
     * regex.
     */
    val searchMatcher: StateFlow<Matcher?> = BoardListViewModelMatcherFlow(searchQuery)
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), null)

    val statusMessage = MutableStateFlow<String?>(null)

    val argsFlow: StateFlow<BoardListArgs.State> = args.state

    init {
        // Title: "板一覧 > group name > category"
        val builder = StringBuilder()
        builder.append("板一覧")
        // The group is resolved from the current snapshot; an unknown id drops the group segment
        // but a category is still appended, e.g. unknown id plus category C gives 板一覧 > C.
        val group = if (boardGroupId != null) {
            buildGroupList(boardSource.current()).firstOrNull { it.id == boardGroupId }
        } else null
        if (group != null) {
            builder.append(" > ")
            builder.append(group.name)
        }
        if (!TextUtils.isEmpty(boardCategory)) {
            builder.append(" > ")
            builder.append(boardCategory)
        }
        title.value = builder.toString()
    }

    /**
     * The unique work name carries the group id, or nothing at top level; passing the view model
     * lets the collector read uuid and write statusMessage.
     */
    val dialogFlow: Flow<LoadProgress> = BbsMenuProgressFlow(
            WorkManager.getInstance(application)
                    .getWorkInfosForUniqueWorkFlow("w:bbsmenu:" + (boardGroupId ?: "")), this)

    /**
     * Each new snapshot or new active query triggers a full rebuild of the list.
     */
    val items: Flow<List<BoardListItem>> = combine(boardSource.snapshots, searchQuery) { snapshot, query ->
        buildItems(query, boardGroupId, boardCategory, snapshot)
    }

    /**
     * Used by both the title and buildItems, so each sees the same grouping for a given snapshot.
     */
    private fun buildGroupList(p1 : BoardSnapshot) : List<BoardGroup> {
        val sites = RoidonApp.bbsSites().toList()
        return BoardGroups.build(sites, p1.boards(), "<otherGroup>", "その他")
    }

    private fun buildItems(query: String?, groupId: String?, category: String?,
                           snapshot: BoardSnapshot): List<BoardListItem> {
        // Mixes Board, BoardGroup and SectionTitle values until the final loop maps them to
        // BoardListItem.
        val list = ArrayList<Any>()
        val boards = snapshot.boards()
        loading.value = false
        // An unknown group id leaves the list empty.
        if (!TextUtils.isEmpty(groupId)) {
            val group = buildGroupList(snapshot).firstOrNull { TextUtils.equals(it.id, groupId) }
            if (group != null) {
                val site = group.site()
                // Sites with the flat option list every board without a category split.
                if (site != null && site.hasOption("flat")) {
                    list.addAll(group.boards)
                } else if (TextUtils.isEmpty(category)) {
                    val subgroups = BoardGroups.splitByCategory(group)
                    // A group with a single category shows its boards directly instead of one
                    // subgroup row.
                    if (subgroups.size == 1) {
                        list.addAll(subgroups[0].boards)
                    } else {
                        list.addAll(subgroups)
                    }
                } else {
                    // A saved category with no matching subgroup yields an empty list; subgroups
                    // with a null category never match.
                    val subgroup = BoardGroups.splitByCategory(group)
                            .firstOrNull { it.category() != null && it.category() == category }
                    if (subgroup != null) {
                        list.addAll(subgroup.boards)
                    }
                }
            }
        } else {
            // Boards with a positive count are listed first as favorites
            val favorites = ArrayList<Board>()
            for (board in boards) {
                if (board.count > 0) {
                    favorites.add(board)
                }
            }
            if (favorites.isNotEmpty()) {
                // Count descending, ties by name: counts 5 "b", 5 "a", 2 "c" give a, b, c.
                favorites.sortWith(BoardNameThenComparator(BoardCountComparator<Board>()))
                list.add(SectionTitle("お気に入り板"))
                list.addAll(favorites)
            }
            // The all-boards header appears only after a favorites section and when the snapshot
            // has entries.
            if (list.isNotEmpty() && snapshot.entries.size > 0) {
                list.add(SectionTitle("すべての板"))
            }
            list.addAll(buildGroupList(snapshot))
        }

        var result: List<Any> = list
        // Search replaces the level's list; if the query builds an empty regex the list is shown
        // unfiltered.
        if (!query.isNullOrEmpty()) {
            val regex = QueryRegex.build(query)
            if (regex.isNotEmpty()) {
                val matcher = Pattern.compile(regex).matcher("")
                // A board matches if the regex or QueryMatcher finds its name; boards inside
                // groups may also match on their board key through the regex.
                val matcher2 = QueryMatcher.create(query)
                // Search hits grouped by site id ("" for unknown sites)
                val groupedItems = LinkedHashMap<String, ArrayList<Any>>()
                // A board already listed is skipped, so one shown as a favorite and inside its
                // group appears once, at its first occurrence.
                val seenBoards = HashSet<BoardID>()
                val seenNames = HashSet<String>()
                val sites = RoidonApp.bbsSites()
                for (item in result) {
                    if (item is Board) {
                        if ((!matcher.reset(item.name).find() && !matcher2.reset(item.name).find())
                                || !seenBoards.add(item.boardId)) {
                            continue
                        }
                        // Boards whose site key resolves to no site go into the empty-string
                        // bucket, shown last under its own header.
                        val siteId = sites.lookup(item.boardId.siteKey)?.id ?: ""
                        groupedItems.getOrPut(siteId) { ArrayList() }.add(item)
                        continue
                    }
                    if (item is BoardGroup) {
                        for (board in item.boards) {
                            if ((!matcher.reset(board.name).find()
                                            && !matcher2.reset(board.name).find()
                                            && !matcher.reset(board.boardId.boardKey).find())
                                    || !seenBoards.add(board.boardId)) {
                                continue
                            }
                            val siteId = sites.lookup(board.boardId.siteKey)?.id ?: ""
                            groupedItems.getOrPut(siteId) { ArrayList() }.add(board)
                        }
                        // Categories match through the regex only; each hit becomes a new group
                        // named "group > category", and seenNames keeps repeats of that name out.
                        for (subgroup in BoardGroups.splitByCategory(item)) {
                            val subCategory = subgroup.category()
                            if (subCategory != null && matcher.reset(subCategory).find()) {
                                val name = "${item.name} > $subCategory"
                                if (seenNames.add(name)) {
                                    val newGroup = BoardGroups.create(subgroup.id, name, subgroup.boards)
                                    val siteId = item.site()?.id ?: ""
                                    groupedItems.getOrPut(siteId) { ArrayList() }.add(newGroup)
                                }
                            }
                        }
                    }
                }

                val searchItems = ArrayList<Any>()
                searchItems.add(SectionTitle("検索"))
                // Results open with a link that starts a web search for text formatted from the
                // query through a string resource.
                val searchText = application.getString(2131756119, query)
                val intent = Intent("android.intent.action.VIEW")
                intent.data = Uri.parse("https://www.google.co.jp/search?q=" + Uri.encode(searchText))
                val label = application.getString(2131756120, searchText)
                searchItems.add(LinkAction(label, intent))
                // Sections follow the order of the registered sites, not the order hits were
                // found; sites without hits get no header.
                for (site in sites) {
                    val siteItems = groupedItems[site.id]
                    if (siteItems != null && siteItems.isNotEmpty()) {
                        searchItems.add(SectionTitle(site.name))
                        searchItems.addAll(siteItems)
                    }
                }
                val others = groupedItems[""]
                if (others != null && others.isNotEmpty()) {
                    searchItems.add(SectionTitle("その他"))
                    searchItems.addAll(others)
                }
                result = searchItems
            }
        }

        val listItems = ArrayList<BoardListItem>()
        // Values of any other type are dropped, and a SectionTitle with a null title becomes an
        // empty header.
        for (item in result) {
            when (item) {
                is Board -> listItems.add(BoardListItem.BoardItem(item))
                is BoardGroup -> listItems.add(BoardListItem.GroupItem(item))
                is SectionTitle -> listItems.add(BoardListItem.HeaderItem(item.title ?: ""))
                is LinkAction -> listItems.add(BoardListItem.LinkItem(item.label, item.intent))
            }
        }
        // Appended after all other items, only on the root screen with no active search.
        if (isTopLevel && query.isNullOrEmpty()) {
            val intent = Intent("jp.lorvavan.a2chMate.HOW_TO_ADD_BOARD")
            listItems.add(BoardListItem.LinkItem("板を追加するには", intent))
        }
        return listItems
    }

    companion object
}
