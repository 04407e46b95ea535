/*
 * Holds the state for a screen listing upload history records: a copy of the uploader's history in
 * items, and dialog, selection, loading and deletion flags in uiState. The shared ImageUploader
 * history is loaded lazily whenever init, reload or saveItem finds it null. clearItems and
 * removeFlagged index it with !!, so they need it loaded first. Changes go to service.history, are
 * saved through service.saveRunnable, and reload then publishes a fresh copy to items.
 */
package jp.lorvavan.chmate2.feature.screen.uploadlist

import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import o.MediaManager
import o.ImageUploader
import o.LinkRecord

/** アップロードリスト画面の ViewModel */
@HiltViewModel
class UploadListViewModel @Inject constructor(
    private val service: ImageUploader,
) : ViewModel() {

    /**
     * Updated only through copy, so each method changes just the fields it names and keeps the
     * rest.
     */
    private val _uiState = MutableStateFlow(UiState())
    private val _items = MutableStateFlow<List<LinkRecord>>(emptyList())

    val uiState: StateFlow<UiState> = _uiState.asStateFlow()
    val items: StateFlow<List<LinkRecord>> = _items.asStateFlow()

    init {
        viewModelScope.launch {
            if (service.history == null) {
                service.history = ImageUploader.loadHistory()
            }
            // Copies the history so the list held by the flow does not change when service.history
            // is mutated later.
            _items.value = ArrayList(service.history)
        }
    }

    /** 状態をリセット */
    fun resetState() {
        _uiState.value = _uiState.value.copy(editTarget = null, isSelecting = false)
    }

    /** 削除中の状態を解除 */
    fun clearSelection() {
        _uiState.value = _uiState.value.copy(isDeleting = false)
    }

    /** ダイアログを閉じる */
    fun dismissDialog() {
        _uiState.value = _uiState.value.copy(showDialog = false, dialog = null)
    }

    /** ダイアログを表示 */
    fun showDialog(dialog: UploadDialog, target: LinkRecord?) {
        // A null target clears any earlier edit target, as showDialogFor does.
        _uiState.value = _uiState.value.copy(
            dialog = dialog,
            showDialog = true,
            editTarget = target,
        )
    }

    /** リストを再読み込み */
    fun reload() {
        viewModelScope.launch {
            if (service.history == null) {
                service.history = ImageUploader.loadHistory()
            }
            _items.value = ArrayList(service.history)
        }
    }

    /** 全アイテムを削除 */
    fun removeAll(mediaManager: MediaManager) {
        viewModelScope.launch {
            // Evicts the media manager's entry for each listed link; service.history itself is not
            // changed.
            _items.value.forEach { mediaManager.evict(it.link) }
            _items.value = _items.value.toList()
        }
    }

    /** 単一アイテムを削除 */
    fun removeItem(mediaManager: MediaManager, item: LinkRecord) {
        viewModelScope.launch {
            // The evicted link is added to selectedLinks, while the list and history stay as they
            // are.
            mediaManager.evict(item.link)
            _uiState.value = _uiState.value.copy(
                selectedLinks = _uiState.value.selectedLinks + item.link,
            )
        }
    }

    /** アイテムを処理し、成功したら履歴上でフラグを立てる */
    fun saveItem(item: LinkRecord, mediaManager: MediaManager, context: Context) {
        viewModelScope.launch {
            // isLoading stays true while item.write runs on the IO dispatcher, and it is reset on
            // both the success and exception paths.
            _uiState.value = _uiState.value.copy(isLoading = true)
            try {
                val success = withContext(Dispatchers.IO) {
                    item.write(context)
                }
                _uiState.value = _uiState.value.copy(isLoading = false)
                if (success) {
                    val link = item.link
                    if (service.history == null) {
                        service.history = ImageUploader.loadHistory()
                    }
                    // Only the first record whose link matches is flagged; TextUtils.equals also
                    // treats two null links as equal.
                    val target = service.history!!.firstOrNull { TextUtils.equals(it.link, link) }
                    if (target != null) {
                        // Sets bit 1 and keeps the other bits, so flags 4 becomes 5; removeFlagged
                        // tests this bit.
                        target.flags = target.flags or 1
                        // 履歴の保存をすぐに実行し直す
                        service.handler.removeCallbacks(service.saveRunnable)
                        service.handler.postDelayed(service.saveRunnable, 0L)
                    }
                    mediaManager.evict(item.link)
                    // reload starts its own coroutine, so items may update after the selectedLinks
                    // change below.
                    reload()
                    _uiState.value = _uiState.value.copy(
                        selectedLinks = _uiState.value.selectedLinks + item.link,
                    )
                }
            } catch (e: Exception) {
                // On an exception only isLoading is reset; history, cache and selection are left
                // as they were.
                _uiState.value = _uiState.value.copy(isLoading = false)
            }
        }
    }

    /** 全アイテムをクリア */
    fun clearItems() {
        viewModelScope.launch {
            // service.history must already exist, or this throws.
            service.history!!.clear()
            // Runs the save synchronously instead of posting it to service.handler, so it finishes
            // before reload is called.
            service.saveRunnable.run()
            reload()
        }
    }

    /** フラグ付きアイテムを削除 */
    fun removeFlagged() {
        viewModelScope.launch {
            // Walks from the last index down so a removal never shifts indices still to visit.
            // With four records flagged at 1 and 2, index 3 stays and indices 2 and 1 are removed.
            for (i in service.history!!.size - 1 downTo 0) {
                if (service.history!![i].flags and 1 != 0) {
                    service.history!!.removeAt(i)
                }
            }
            service.saveRunnable.run()
            reload()
        }
    }

    /**
     * Both helpers only forward, to LinkRecord.link and to showDialog with no edit target.
     */
    companion object {
        /** LinkRecord のリンク URL を取得 */
        fun getLink(resolution: LinkRecord): String = resolution.link

        /** ダイアログを表示（ユーティリティ） */
        fun showDialogFor(model: UploadListViewModel, dialog: UploadDialog) {
            model.showDialog(dialog, null)
        }
    }
}
