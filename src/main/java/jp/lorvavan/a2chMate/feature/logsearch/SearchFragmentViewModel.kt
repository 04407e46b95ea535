/*
 * Runs log searches over the stored dat files off the main thread and publishes the outcome as
 * flows. search() saves the form, cancels any running search and rejects an empty form or a bad
 * pattern at once. Otherwise it builds one Matcher and runs searchAll on the IO dispatcher.
 * searchAll walks the dat files by modification time, maps each file name to a thread with
 * threadOf, and splits each line into fields before matching. results stays null until a search
 * ends, which lets the fragment tell "not searched" from "nothing found".
 */
package jp.lorvavan.a2chMate.feature.logsearch

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import java.io.File
import javax.inject.Inject
import java.util.regex.Pattern
import java.util.regex.PatternSyntaxException
import jp.lorvavan.a2chMate.client.BBSUrlInfo
import jp.lorvavan.utils.NativeUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import o.DatabaseProvider

/**
 * The log search: finds posts in the threads kept on the device (the reader keeps each thread's
 * dat as files/dat/<board key>/<thread key>.dat). A post matches when the query is found in its
 * name/mail/date line (header) or its text (body), as chosen, and its name and mail hold the
 * form's name and mail; "threadOnly" matches thread titles instead. The results are each matching
 * thread (title, URL, hits) followed by its matching posts.
 */
class SearchFragmentViewModel @Inject constructor(
    application: Application,
    private val savedStateHandle: SavedStateHandle,
) : AndroidViewModel(application) {

    /**
     * One flat list holds both kinds: each Thread is followed by its Posts, except in title-only
     * mode, where Threads stand alone with 0 hits.
     */
    sealed class Result {
        class Thread(val title: String, val threadUrl: String, val hits: Int) : Result()
        class Post(val postUrl: String, val number: Int, val header: String, val text: String) : Result()
    }

    /**
     * A whole saved form takes priority; otherwise single keys fill in. For example, with only
     * "query" and "regexp" saved, header and body are on and newestFirst is true, and
     * caseSensitive starts as the opposite of ignoreCase.
     */
    val form: MutableStateFlow<SearchFormState> = MutableStateFlow(
        savedStateHandle["form"] ?: SearchFormState(
            query = savedStateHandle["query"] ?: "",
            name = "",
            mail = "",
            ignoreCase = savedStateHandle["ignoreCase"] ?: false,
            regexp = savedStateHandle["regexp"] ?: false,
            header = savedStateHandle["header"] ?: true,
            body = savedStateHandle["body"] ?: true,
            threadOnly = false,
            newestFirst = true,
            caseSensitive = !(savedStateHandle["ignoreCase"] ?: false),
        )
    )

    private val resultsState = MutableStateFlow<List<Result>?>(null)
    val results: StateFlow<List<Result>?> = resultsState

    private val searchingState = MutableStateFlow(false)
    val searching: StateFlow<Boolean> = searchingState

    /** Why the last search could not run (a query that is no valid pattern), else null. */
    val error = MutableStateFlow<String?>(null)

    /**
     * Kept so that a new search cancels the old one. The cancelled search's withContext throws on
     * return, so its results are never written, though searchAll itself runs to its end.
     */
    private var searchJob: Job? = null

    fun search(state: SearchFormState) {
        form.value = state
        savedStateHandle["form"] = state
        searchJob?.cancel()
        error.value = null
        // With no query, name or mail there is nothing to filter on, so the result is an empty
        // list rather than every post.
        if (state.query.isBlank() && state.name.isBlank() && state.mail.isBlank()) {
            resultsState.value = emptyList()
            return
        }
        val matcher = try {
            val flags = if (state.ignoreCase) Pattern.CASE_INSENSITIVE or Pattern.UNICODE_CASE else 0
            // Without regexp the query is quoted, so "a.b" matches only that literal text.
            // UNICODE_CASE makes ignore-case cover letters beyond ASCII. The one Matcher is reset
            // for each string in searchAll.
            Pattern.compile(if (state.regexp) state.query else Pattern.quote(state.query), flags).matcher("")
        } catch (e: PatternSyntaxException) {
            // Results are set to empty as well, so the fragment's results collector also updates.
            error.value = e.description
            resultsState.value = emptyList()
            return
        }
        searchJob = viewModelScope.launch {
            searchingState.value = true
            try {
                // searchAll runs on IO, and the list is assigned back on viewModelScope's main
                // dispatcher.
                resultsState.value = withContext(Dispatchers.IO) { searchAll(getApplication(), state, matcher) }
            } finally {
                searchingState.value = false
            }
        }
    }

    companion object {
        /** Where the reader keeps the threads' dats (the app storage's dat folder). */
        fun datDir(context: Context): File = o.MateApplication.getCommonHolder().getDatDir()

        /** The thread of a kept dat, named "<board key>_<thread key>.dat". */
        fun threadOf(file: File): BBSUrlInfo? {
            // For example, "news_1234567890.dat" gives key 1234567890 and board key "news" (passed
            // through fromBoardKey). A name with no '_' or a non-numeric key returns null.
            val name = file.name.removeSuffix(".dat")
            val key = name.substringAfterLast('_').toLongOrNull() ?: return null
            val boardId = BBSUrlInfo.BoardID(o.TextUtils2.fromBoardKey(name.substringBeforeLast('_', "").ifEmpty { return null }))
            // A board id without a server is looked up in the database; a RuntimeException or an
            // unknown board drops the file.
            val server = boardId.server ?: try {
                DatabaseProvider.getStore().findBoard(boardId)?.server
            } catch (e: RuntimeException) {
                null
            } ?: return null
            return BBSUrlInfo(server, boardId, key)
        }

        fun searchAll(context: Context, state: SearchFormState, matcher: java.util.regex.Matcher): List<Result> {
            // listFiles returns null for a missing or unreadable folder, which becomes an empty
            // list.
            val dats = datDir(context).listFiles { f -> f.name.endsWith(".dat") }?.toList().orEmpty()
            val ordered = if (state.newestFirst) dats.sortedByDescending { it.lastModified() } else dats.sortedBy { it.lastModified() }
            val results = ArrayList<Result>()
            for (dat in ordered) {
                // Files that don't map to a thread are skipped.
                val info = threadOf(dat) ?: continue
                val threadUrl = info.getThreadUrl(info.threadId!!)
                val hits = ArrayList<Result.Post>()
                var title = ""
                // The array is reused for every line; lines where split2ch returns less than 4 are
                // skipped.
                val fields = arrayOfNulls<String>(5)
                // The charset comes from the board's type, falling back to the default one.
                dat.readText(BBSUrlInfo.charsetForType(info.type) ?: BBSUrlInfo.getCharset()).lineSequence().forEachIndexed { i, line ->
                    if (line.isEmpty() || NativeUtils.split2ch("<>", line, fields) < 4) {
                        return@forEachIndexed
                    }
                    val name = NativeUtils.htmlToText(fields[0], false)
                    val mail = fields[1] ?: ""
                    val header = name + " " + mail + " " + (fields[2] ?: "")
                    val text = NativeUtils.htmlToText(fields[3], true).trim()
                    if (i == 0) {
                        title = NativeUtils.htmlToText(fields[4] ?: "", false)
                    }
                    if (state.threadOnly) {
                        return@forEachIndexed
                    }
                    // A blank query matches every post, leaving only the name and mail filters.
                    // For example, a query of "" with name "abc" lists each post whose name
                    // contains "abc"; a blank name or mail filters nothing, since contains("") is
                    // true.
                    val found = state.query.isBlank() ||
                        (state.header && matcher.reset(header).find()) ||
                        (state.body && matcher.reset(text).find())
                    if (found && name.contains(state.name) && mail.contains(state.mail)) {
                        hits.add(Result.Post(info.getUrlForNumber(i + 1), i + 1, header, text))
                    }
                }
                if (state.threadOnly) {
                    // A blank query, allowed here when a name or mail is set, matches every title,
                    // because the quoted empty pattern always finds a match.
                    if (matcher.reset(title).find()) {
                        results.add(Result.Thread(title, threadUrl, 0))
                    }
                } else if (hits.isNotEmpty()) {
                    // The thread comes first with its hit count, followed by its matching posts in
                    // line order.
                    results.add(Result.Thread(title, threadUrl, hits.size))
                    results.addAll(hits)
                }
            }
            return results
        }
    }
}
