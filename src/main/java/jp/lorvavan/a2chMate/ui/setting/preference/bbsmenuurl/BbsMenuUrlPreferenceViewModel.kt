/*
 * Backs a settings screen where the user enters a board-menu URL and can test it. Text typed into
 * urlRequest is copied into _url by the init collector, and both urlValid (a scheme check) and
 * suggestionState (matching default URLs) are derived from _url. fetchMenu downloads the URL,
 * parses it with a JSON or HTML loader, and publishes a board count, an empty-result report or a
 * formatted error through errorMessage. The loading flag is set to true for the whole fetch.
 */
package jp.lorvavan.a2chMate.ui.setting.preference.bbsmenuurl

import android.app.Application
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.runtime.snapshotFlow
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import common.BbsMenuLoader
import common.ErrorMessageFormatter
import common.HtmlBbsMenuLoader
import common.JsonBbsMenuLoader
import jp.lorvavan.a2chMate.R
import jp.lorvavan.a2chMate.RoidonApp
import jp.lorvavan.a2chMate.bbs.BBSMenuUpdateWork
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BbsMenuUrlPreferenceViewModel @Inject constructor(
    application: Application,
    savedStateHandle: SavedStateHandle,
) : AndroidViewModel(application) {

    private val _loading = MutableStateFlow(false)
    val loading = _loading.asStateFlow()

    private val _errorMessage = MutableStateFlow<String?>(null)
    val errorMessage = _errorMessage.asStateFlow()

    /**
     * Starts from the saved "url" entry, or empty if there is none, and urlRequest is seeded the
     * same way so both agree before the init collector first runs.
     */
    private val _url = MutableStateFlow(savedStateHandle.get<String>("url") ?: "")
    private val urlStateFlow = _url.asStateFlow()
    val refreshing = MutableStateFlow(false)
    val urlRequest = TextFieldState(savedStateHandle.get<String>("url") ?: "")

    /**
     * Stays false until it has a subscriber, and keeps collecting for 5 seconds after the last
     * subscriber leaves.
     */
    val urlValid = UrlValidityFlow(urlStateFlow)
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), false)

    private val defaultUrls = listOf(
        "https://menu.5ch.io/bbsmenu.html",
        "https://machi.to/",
        "https://menu.open2ch.net/bbsmenu.html",
    )

    // 入力中のURLを含む既定のURLを補完候補にする
    val suggestionState = combine(urlStateFlow, refreshing) { url, refreshing ->
        val suggestions = if (refreshing && url.isNotEmpty()) {
            // The match is case-insensitive and skips an exact match, so typing "open2ch" suggests
            // only the open2ch menu URL, while typing that full URL suggests nothing.
            defaultUrls.filter { it.contains(url, ignoreCase = true) && it != url }
        } else emptyList()
        // The extra check also hides the list when nothing matched.
        SuggestionState(suggestions, (url.isNotEmpty() && refreshing) && suggestions.isNotEmpty())
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), SuggestionState(emptyList(), false))

    init {
        // 入力欄のテキストを_urlに反映する
        viewModelScope.launch {
            // snapshotFlow emits again each time the field's text changes, and "$it" turns the
            // CharSequence into a String.
            snapshotFlow { urlRequest.text }.collect {
                _url.value = "$it"
            }
        }
    }

    // 指定URLの板一覧を取得し、結果をerrorMessageに出す
    fun fetchMenu(urlValue: String) {
        viewModelScope.launch {
            _loading.value = true
            try {
                // Only the download runs on the IO dispatcher; parsing and state updates continue
                // in viewModelScope.
                val response = withContext(Dispatchers.IO) {
                    RoidonApp.container().httpFetcher.fetchString(urlValue, null, true)
                }
                // The loader is chosen by suffix alone, so a URL with a query string after ".json"
                // goes to the HTML loader.
                val loader: BbsMenuLoader = if (urlValue.endsWith(".json")) {
                    JsonBbsMenuLoader(null)
                } else {
                    HtmlBbsMenuLoader(null, HtmlBbsMenuLoader.DEFAULT_OPTIONS, BBSMenuUpdateWork.LOADER_OPTIONS, null, false)
                }
                val builder = StringBuilder()
                val bbsList = ArrayList<String?>()
                // Parse errors are caught here and get the "エラー: " prefix; download errors fall
                // through to the outer catch, which shows them without that prefix.
                try {
                    loader.parse(
                        urlValue,
                        response,
                        object : BbsMenuLoader.Listener {
                            override fun onItem(name: String?, bbsUrl: String?) {
                                // A null bbsUrl is still added and counted.
                                bbsList.add(bbsUrl)
                            }
                            override fun onDone(totalInsertCount: String?) {}
                        }
                    )
                    if (bbsList.isEmpty()) {
                        // When no boards are found, the raw response is appended so the user can
                        // see what the server returned.
                        builder.append("板が一つも見つかりませんでした。")
                        builder.append("\n\nレスポンス:\n")
                        builder.append(response)
                    } else {
                        builder.append(getApplication<Application>().getString(R.string.bbs_menu_incorrect_url_msg, bbsList.size))
                    }
                } catch (e: Exception) {
                    builder.append("エラー: ${ErrorMessageFormatter.format(getApplication<Application>(), e)}")
                }
                _errorMessage.value = "$builder"
            } catch (e: Exception) {
                _errorMessage.value = ErrorMessageFormatter.format(getApplication<Application>(), e)
            } finally {
                // Runs after success and after either catch, so the loading indicator is always
                // cleared.
                _loading.value = false
            }
        }
    }

    data class SuggestionState(val suggestions: List<String>, val shouldShow: Boolean)

    class UrlValidityFlow(
        private val source: Flow<String>,
    ) : Flow<Boolean> {
        override suspend fun collect(collector: FlowCollector<Boolean>) {
            source.collect { collector.emit(it.startsWith("http://") || it.startsWith("https://")) }
        }
    }
}
