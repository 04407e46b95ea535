package jp.lorvavan.a2chMate.ui.boardlistdialog

import android.app.Application
import java.util.regex.Matcher
import java.util.regex.Pattern
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.*
import androidx.lifecycle.AndroidViewModel
import common.Board
import common.BoardRepository
import javax.inject.Inject
import common.QueryMatcher

class BoardListDialogViewModel @Inject constructor(
    application: Application,
    repository: BoardRepository
) : AndroidViewModel(application) {
    // Base list of boards, unfiltered
    private val boards = repository.boards().items()
        .mapIndexed { index, board -> Item(index, board) }

    // Current query text
    private val queryState = MutableStateFlow("")

    val query = queryState.asStateFlow()

    // Split the query by space to get individual query words
    private val queryWords = query.map { it.split(" ").filter { it.isNotEmpty() } }

    // Stream of boards filtered by the current query
    val filteredBoards = queryWords.flatMapLatest { words ->
        // No filtering required if there are no query words
        if (words.isEmpty()) {
            // An empty query restores the full list at once, with no debounce.
            flowOf(boards)
        } else {
            // Within the inner flow, filtering waits 200 ms after the last change, and
            // flatMapLatest cancels it when the words change. The lambda's words shadows the outer
            // one.
            queryWords.debounce(200).mapLatest { words ->
                val matchers = words.associateWith { QueryMatcher.create(it) }
                boards.filter {
                    val id = it.board.id
                    val displayName = it.board.info.name
                    val host = it.board.host

                    // Board must match all query words
                    words.all { word ->
                        word in id ||
                                word in displayName ||
                                word in host ||
                                matchers.getValue(word).reset(id).find()
                    }
                }
            }
        }
    }.flowOn(Dispatchers.Default).conflate()

    // Stream that emits a case-insensitive matcher for the current query words
    val pattern: Flow<Matcher?> = queryWords.debounce(200).mapLatest { words ->
        // No matcher if there are no query words
        if (words.isEmpty()) null else {
            val str = StringBuilder().also {
                // The pattern from the first word comes first, then each word is added as an
                // alternative. With words "ab" and "cd" this gives that pattern followed by
                // "|\Qab\E|\Qcd\E".
                it.append(QueryMatcher.create(words[0]).pattern().pattern())

                for (word in words) {
                    if (it.isNotEmpty()) {
                        it.append("|")
                    }
                    // Quoting makes regex metacharacters in a word match literally.
                    it.append(Pattern.quote(word))
                }
            }

            // The case-insensitive flag covers every alternative, including the leading pattern.
            val pattern = Pattern.compile(str.toString(), Pattern.CASE_INSENSITIVE)
            // Matcher not yet bound to the text to scan
            pattern.matcher("")
        }
    }

    // Distinct hosts of the filtered boards, with the number of boards on each
    val hosts = filteredBoards.debounce(200).mapLatest { boards ->
        boards.map { it.board.host }
            .distinct()
            .map {
                // Id and name are both the host string. With hosts a, a, b this gives Host(a, a,
                // 2) and Host(b, b, 1), in order of first appearance.
                Host(it, it, boards.count { item -> item.board.host == it })
            }
    }.flowOn(Dispatchers.Default).conflate()

    fun setQuery(query: String) {
        // StateFlow does not re-emit a value equal to the current one.
        queryState.value = query
    }

    /**
     * Id is the position in the unfiltered list, so equal boards at different positions stay
     * distinct items.
     */
    class Item(val id: Int, val board: Board) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Item) return false

            if (id != other.id) return false
            if (board != other.board) return false

            return true
        }

        override fun hashCode(): Int {
            var result = id
            result = 31 * result + board.hashCode()
            return result
        }

        override fun toString(): String {
            return "Item(id=$id, board=$board)"
        }
    }

    /**
     * Equality includes count, so a host whose board count changes compares unequal.
     */
    class Host(private val id: String, private val name: String, private val count: Int) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Host) return false

            if (id != other.id) return false
            if (name != other.name) return false
            if (count != other.count) return false

            return true
        }

        override fun hashCode(): Int {
            var result = id.hashCode()
            result = 31 * result + name.hashCode()
            result = 31 * result + count
            return result
        }

        override fun toString(): String {
            return "Host(id=$id, name=$name, count=$count)"
        }
    }
}
