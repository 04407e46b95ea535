/*
 * Exposes the inbox items and an unread count as state flows, loading both on the IO dispatcher
 * once at start and again on each repository change emission. The mark-all and delete actions run
 * repository queries and then set mutableChanges to the current time. setRead and toggleRead hand
 * the change to the repository's setRead.
 */
package jp.lorvavan.chmate2.feature.screen.eventinbox

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.EventItem
import app.EventRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@HiltViewModel
class EventInboxViewModel @Inject constructor(
    private val repository: EventRepository,
) : ViewModel() {
    private val _items = MutableStateFlow<List<EventItem>>(emptyList())
    val items = _items.asStateFlow()

    private val _unreadCount = MutableStateFlow(0)
    private val unreadCount: StateFlow<Int> = _unreadCount.asStateFlow()

    init {
        // Reload whenever the repository reports a change
        viewModelScope.launch {
            // Each emission starts its own load, so loads can overlap, and whichever finishes last
            // sets the state.
            repository.changes.collect { viewModelScope.launch { load() } }
        }
        viewModelScope.launch { load() }
    }

    private suspend fun load() {
        val items = withContext(Dispatchers.IO) { repository.fetchItems() }
        val unread = withContext(Dispatchers.IO) {
            // The count is taken against the current time in milliseconds, and the single Long
            // result is narrowed to Int.
            repository.queries.countUnread(System.currentTimeMillis()).executeAsOne().toInt()
        }
        _items.value = items
        _unreadCount.value = unread
    }

    fun markAllRead() {
        viewModelScope.launch {
            repository.queries.markAllRead()
            // Writing the current time gives a new value on each call, except when two calls fall
            // in the same millisecond.
            repository.mutableChanges.value = System.currentTimeMillis()
        }
    }

    fun markAllUnread() {
        viewModelScope.launch {
            repository.queries.markAllUnread()
            repository.mutableChanges.value = System.currentTimeMillis()
        }
    }

    fun delete(id: Long) {
        viewModelScope.launch {
            repository.queries.remove(id)
            repository.mutableChanges.value = System.currentTimeMillis()
        }
    }

    fun setRead(id: Long, isRead: Boolean) {
        viewModelScope.launch { repository.setRead(id, isRead) }
    }

    fun toggleRead(item: EventItem) {
        viewModelScope.launch { repository.setRead(item.id, !item.read) }
    }
}
