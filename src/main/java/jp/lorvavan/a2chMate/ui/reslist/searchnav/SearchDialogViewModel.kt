/*
 * Keeps the search dialog's suggestion list in a MutableStateFlow of SearchDialogState and
 * switches it between saved history and matches for the typed query. onSearchModeChanged picks
 * which list to show. startSearch filters history on a background coroutine, cancels any earlier
 * search first, and posts its results on the main thread. addToHistory saves a finished query and
 * refreshes the list only while the history list is showing.
 */
package jp.lorvavan.a2chMate.ui.reslist.searchnav

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.util.regex.Pattern
import java.util.regex.PatternSyntaxException
import javax.inject.Inject
import jp.lorvavan.a2chMate.prefs.Prefs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import common.SearchDialogState
import common.SearchHistory
import common.SearchListItem
import common.SearchListType

class SearchDialogViewModel @Inject constructor(
    private val history: SearchHistory
) : ViewModel() {

    val state = MutableStateFlow(SearchDialogState())
    val stateFlow: StateFlow<SearchDialogState> = state.asStateFlow()

    var searchEnabled: Boolean = false

    private var searchJob: Job? = null

    /**
     * Trimming drops every leading and trailing char at or below space, such as spaces, tabs and
     * newlines, so "  foo\n" becomes "foo"; the mode comes from the current state.
     */
    fun createSearchItem(rawQuery: String): SearchItem = SearchItem(
        query = rawQuery.trim { it <= ' ' },
        mode = state.value.mode
    )

    fun addToHistory(item: SearchItem) {
        // Nothing is saved when history saving is off in Prefs or when the trimmed query is empty.
        if (!Prefs.getBoolean(Prefs.saveSearchHistory) || item.query.isEmpty()) return
        history.add(item)
        // Only the RECENT list shows history directly, so search results are left as they are.
        if (state.value.listType == SearchListType.RECENT) {
            state.update { current ->
                current.copy(items = history.list().map { SearchListItem.History(it) })
            }
        }
    }

    fun onSearchModeChanged(listType: SearchListType, rawQuery: String) {
        when (listType) {
            SearchListType.SEARCH_RESULT ->
                startSearch(rawQuery)

            SearchListType.RECENT -> {
                // Cancels a running search so that its results are not posted over the history
                // list.
                searchJob?.cancel()
                val items = history.list().map { SearchListItem.History(it) }
                state.update { it.copy(items = items) }
            }
        }
    }

    private fun startSearch(rawQuery: String) {
        // Read before launch, so the new-query entry uses the mode in effect when the search
        // started.
        val mode = state.value.mode
        searchJob?.cancel()
        val job = viewModelScope.launch(Dispatchers.Default) {
            val query = rawQuery.trim { it <= ' ' }
            if (query.isEmpty()) {
                replaceResults(emptyList())
                return@launch
            }
            val queryLength = query.length
            // The query is quoted, so it is matched as literal text and ignores case: "ab" finds
            // "xABy".
            val matcher = Pattern.compile(
                Pattern.quote(query),
                Pattern.CASE_INSENSITIVE
            ).matcher("")

            val historyItems = history.list().toList()

            // 同じ検索語の履歴があればそれを、なければ新しい検索語を先頭にする
            val exact = historyItems.firstOrNull { it.query == query }

            // 検索語を含むより長い履歴を追加
            val matched = historyItems.filter {
                // Requiring a longer query leaves out the exact entry, which already heads the
                // list; one matcher is reused for every entry through reset.
                it.query.length > queryLength && matcher
                    .reset(it.query)
                    .find()
            }

            // For query "cat" and history ["cat", "black cat", "ca"], the result is History(cat)
            // followed by History(black cat).
            val results = listOf(
                if (exact != null) SearchListItem.History(exact)
                else SearchListItem.NewQuery(SearchItem(query, mode))
            ) + matched.map { SearchListItem.History(it) }
            replaceResults(results)
        }
        searchJob = job
    }

    // 状態の更新はメインスレッドで行う
    private suspend fun replaceResults(items: List<SearchListItem>) {
        withContext(Dispatchers.Main) {
            state.update { it.copy(items = items) }
        }
    }

    companion object {
        // モード 1 (正規表現) のときだけパターンを検証し、エラーメッセージを返す
        @JvmStatic
        fun validatePattern(rawQuery: String, mode: Int): String? {
            if (mode != 1) return null
            return try {
                Pattern.compile(rawQuery)
                null
            } catch (e: PatternSyntaxException) {
                e.message
            }
        }
    }
}
