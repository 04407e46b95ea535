/*
 * Backs an exclude-list editing screen. The entered text is held in a StateFlow, and once input
 * settles the entries are matched against the repository's thread items to show which threads they
 * would exclude. The text is loaded from ExcludeListStore at construction, and a match runs at
 * once if it is non-blank. Later matches are debounced through readJob by onTextChanged, and
 * saveExcludeList writes the non-blank lines back.
 */
package jp.lorvavan.chmate2.feature.excludelist

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import o.ExcludeListState
import o.ExcludeListStore
import o.ThreadItem
import o.DatabaseRepository
import core.TextConverter
import core.TextUtil

class ExcludeListSettingViewModel @Inject constructor(
    private val application: Application,
    private val repository: DatabaseRepository,
) : ViewModel() {

    private val mutableState = MutableStateFlow(ExcludeListState())
    val state: StateFlow<ExcludeListState> = mutableState.asStateFlow()
    private val excludeListStore = ExcludeListStore.create(application)
    private var readJob: Job? = null

    init {
        val excludeList = ExcludeListStore.load()
        val text = excludeList.joinToString("\n")
        mutableState.value = mutableState.value.copy(text = text)
        if (text.trim().isNotEmpty()) {
            viewModelScope.launch { fetchThreadList() }
        }
    }

    // 入力された除外リストに一致するスレを取得
    fun onTextChanged(text: String) {
        mutableState.value = mutableState.value.copy(text = text)
        // Cancelling the previous job restarts the 500 ms wait, so fast typing triggers a single
        // lookup after the last keystroke.
        readJob?.cancel()
        readJob =
            viewModelScope.launch {
                delay(500)
                if (text.trim().isNotEmpty()) {
                    fetchThreadList()
                } else {
                    mutableState.value = mutableState.value.copy(excludedThreads = "")
                }
            }
    }

    // 除外リストを保存
    fun saveExcludeList() {
        val list = mutableState.value.text.orEmpty()
        // Blank lines are dropped but whitespace is kept, so "a\n\n b" saves ["a", " b"].
        val lines = list.split("\n").filter { it.trim().isNotEmpty() }
        ExcludeListStore.save(lines)
        mutableState.value = mutableState.value.copy(isSaved = true)
    }

    private suspend fun fetchThreadList() {
        try {
            val result =
                withContext(Dispatchers.IO) {
                    buildExcludedThreadsText()
                }
            mutableState.value = mutableState.value.copy(excludedThreads = result)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            mutableState.value =
                mutableState.value.copy(
                    errorMessage = e.message ?: "エラー",
                )
        }
    }

    /**
     * Runs on the IO dispatcher and reads the current text from state, not a copy captured when
     * the job launched.
     */
    private fun buildExcludedThreadsText(): String {
        val normalizer = TextConverter()

        // Entries and titles are normalized the same way, with blanks and duplicates removed, so
        // matching compares like with like.
        val excludingStrings =
            mutableState.value.text.orEmpty()
                .split("\n").map { it.trim() }.filter { it.isNotEmpty() }
                .map { TextUtil.normalizeTitle(normalizer, it) }.filter { it.isNotEmpty() }.distinct()

        if (excludingStrings.isEmpty()) {
            return "除外リストに一致するスレは見つかりませんでした。\n除外リストにはスレのタイトルを改行区切りで複数指定できます。\n"
        }

        val builder = StringBuilder()
        repository.getAll(ThreadItem.threadItemClass(), null).forEach { item ->
            val title = TextUtil.normalizeTitle(normalizer, item.text)
            // A thread is listed when its normalized title loosely matches any entry, and its
            // original text is shown.
            if (excludingStrings.any { TextUtil.looselyMatches(title, it) }) {
                builder.append(item.text)
                builder.append("\n")
            }
        }

        if (builder.isEmpty()) {
            return "除外リストに一致するスレは見つかりませんでした。\n除外リストにはスレのタイトルを改行区切りで複数指定できます。\n"
        }

        return builder.toString()
    }
}
