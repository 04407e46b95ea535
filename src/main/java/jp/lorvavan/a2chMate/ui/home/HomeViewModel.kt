package jp.lorvavan.a2chMate.ui.home

import androidx.lifecycle.viewModelScope
import common.ListContent
import common.ListOptions
import common.ListRepository
import common.ListRequest
import jp.lorvavan.a2chMate.RoidonApp
import jp.lorvavan.a2chMate.data.Keyword
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HomeViewModel(
    private val repository: ListRepository,
    options: Flow<ListOptions>,
    keywordFlow: Flow<List<Keyword>>,
) : androidx.lifecycle.ViewModel() {
    /**
     * Starts at sort 0/0, so combine emits once options and keywords have each emitted.
     */
    private val sortKey = MutableStateFlow(FixtureList(0, 0))
    private val _readInput = MutableSharedFlow<Unit>()
    private val _sortTitle = MutableStateFlow(0)
    private var scrollPosition: Int? = null

    val sortTitleSetter: (Int) -> Unit = ::setSortTitle

    @OptIn(ExperimentalCoroutinesApi::class)
    val listRequest: Flow<ListRequest> = combine(sortKey, options, keywordFlow) { key, opts, keywords ->
        // These sorts follow the repository's contents instead of a single request
        val needsContent = key.sortId == 107 || key.sortId == 106
                || key.sortId == 101 && key.sortIndex % 5 == 2
                || key.sortId == 101 && key.sortIndex % 4 == 1
                || key.sortId == 102 && key.sortIndex % 5 == 2
                || key.sortId == 102 && key.sortIndex % 4 == 1
        Triple(key, opts, keywords) to needsContent
    }.flatMapLatest { (triple, needsContent) ->
        val (key, opts, keywords) = triple
        // Only keywords with flag 8 apply to sorts 101 and 102
        val filtered = if (key.sortId == 101 || key.sortId == 102) {
            // An empty match becomes null, so having no flag-8 keywords reads the same as having
            // no filter.
            keywords.filter { (it.flags and 8) != 0 }.ifEmpty { null }
        } else {
            null
        }
        // flatMapLatest stops the previous contents collection whenever sort, options or keywords
        // change.
        if (needsContent) {
            repository.contents.map { content: ListContent ->
                ListRequest(key.sortId, key.sortIndex, opts, content, filtered)
            }
        } else {
            flowOf(ListRequest(key.sortId, key.sortIndex, opts, null, filtered))
        }
    }

    fun setSortTitle(title: Int) {
        _sortTitle.value = title
    }

    fun setSort(sortId: Int, sortIndex: Int) {
        viewModelScope.launch {
            // Each new sort resets scrolling to the top.
            scrollPosition = 0
            sortKey.value = FixtureList(sortId, sortIndex)
        }
    }

    fun clearInputs() {
        viewModelScope.launch {
            // With no replay, this emission is lost if nothing is collecting.
            _readInput.emit(Unit)
        }
    }

    /**
     * The store search runs on the IO dispatcher, off the caller's thread.
     */
    suspend fun search(searchText: String) = withContext(Dispatchers.IO) {
        RoidonApp.store().search(searchText)
    }

    data class FixtureList(val sortId: Int,
                           val sortIndex: Int)
}
