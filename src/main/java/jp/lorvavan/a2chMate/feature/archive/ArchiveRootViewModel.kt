/*
 * Keeps a browser-style history of route strings as a list plus a cursor index, so the position
 * can step back and forward through earlier routes. addToHistory appends a route at the cursor,
 * drops any entries ahead of it first, and skips a route equal to the entry already under the
 * cursor. Code that navigates from the history should set _isNavigatingFromHistory before the
 * resulting addToHistory call, so that one call is swallowed and the flag is reset.
 * startDestination comes from saved state if present, otherwise an ArchiveListRoute with an empty
 * argument.
 */
package jp.lorvavan.a2chMate.feature.archive

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import javax.inject.Inject
import timber.log.Timber

class ArchiveRootViewModel @Inject constructor(
    private val savedStateHandle: SavedStateHandle
) : ViewModel() {
    // 履歴管理
    val _history = mutableListOf<String>()
    /**
     * Index -1 means the history is empty; after any add it points at the last entry.
     */
    var _historyIndex = -1
    /**
     * A one-shot flag: the next addToHistory call only clears it and returns, so the route reached
     * from the history is not recorded again.
     */
    var _isNavigatingFromHistory = false

    // 保存されていなければArchiveListRouteを使用
    val startDestination: Any = savedStateHandle.get<String>("startDestination") ?: ArchiveListRoute("")

    fun addToHistory(route: String) {
        Timber.d("addToHistory called with path: %s", route)
        Timber.d(
            "Before - History: %s, Index: %d, isNavigatingFromHistory: %s",
            _history,
            _historyIndex,
            _isNavigatingFromHistory
        )

        // 履歴からの遷移中は履歴に追加しない
        if (_isNavigatingFromHistory) {
            _isNavigatingFromHistory = false
            Timber.d("Skipping history add - navigating from history")
            return
        }

        // 現在のパスと同じ場合はスキップ
        if (_history.isNotEmpty() && _historyIndex >= 0 && _historyIndex < _history.size && 
            _history[_historyIndex] == route) {
            Timber.d("Skipping history add - already at current position")
            return
        }

        // 最後の履歴と異なる場合、または履歴を戻っている場合に追加
        if (_history.isEmpty() || _historyIndex < _history.size - 1 || _history.last() != route) {
            // 現在位置より先の履歴を削除
            if (_historyIndex < _history.size - 1) {
                // Removes forward entries, e.g. history [a, b, c] at index 0 plus route d gives
                // [a, d] with index 1.
                _history.subList(_historyIndex + 1, _history.size).clear()
                Timber.d("Cleared future history")
            }
            _history.add(route)
            _historyIndex = _history.size - 1
            Timber.d("Added to history")
        }

        Timber.d("After - History: %s, Index: %d", _history, _historyIndex)
    }

}
