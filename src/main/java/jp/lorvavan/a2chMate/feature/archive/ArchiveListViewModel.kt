/*
 * Holds the state for browsing one directory under the app storage root: it loads a FileEntryList
 * into entries, derives a search result from entries, query and the active flag, and tracks
 * selection and the delete dialog. The screen reads these as flows. Deletion runs on the IO
 * dispatcher, then calls reload2 and clears the selection. Construction starts the first load from
 * the init block, which comes after every property, so all the flows exist before reload2 touches
 * them.
 */
package jp.lorvavan.a2chMate.feature.archive

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import jp.lorvavan.a2chMate.RoidonApp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import java.io.File
import java.util.regex.Pattern
import o.ArchiveListDependency
import o.FileEntry
import o.FileEntryList
import o.SelectableKind
import o.WordPatterns
import timber.log.Timber

/**
 * アーカイブブラウザのViewModel
 * 
 * ファイル情報の一覧を管理し、
 * フィルタリング機能を提供
 */
class ArchiveListViewModel(
    // 表示対象のディレクトリ名
    val directoryName: String,
    // アプリケーションコンテキスト
    private val application: Application,
    private val dependency: ArchiveListDependency
) : ViewModel() {
    
    /**
     * Read once at construction. Loading and filtering both build their lists from File(basePath,
     * directoryName).
     */
    private val basePath = RoidonApp.getAppStorage().rootPath
    
    /**
     * Stays null until the first reload assigns a list, so collectors can tell "not loaded yet"
     * apart from an empty directory.
     */
    val entries = MutableStateFlow<FileEntryList?>(null)
    
    val isReloading = MutableStateFlow(false)
    
    val searchActive = MutableStateFlow(false)
    
    val searchQuery = MutableStateFlow("")

    // searchActiveがtrueの場合のみフィルタリングを実行
    val filteredItems: Flow<List<FileEntry>?> = combine(
        entries,
        searchQuery,
        searchActive
    ) { entryList, query, active ->
        // 検索がアクティブでないか、クエリが空の場合は空リストを返す
        if (!active || query.isBlank()) {
            // An inactive search or a blank query yields an empty list, not the full one. For
            // example, active true with the query "  " gives emptyList().
            emptyList()
        } else {
            // If nothing has loaded yet, the filtered flow emits null.
            entryList?.let { fileList ->
                try {
                    // The query is turned into a variant regex and matched case-insensitively. A
                    // compile error lands in the catch, which returns the unfiltered list.
                    val queryPattern = Pattern.compile(WordPatterns.toVariantRegex(query), Pattern.CASE_INSENSITIVE)
                    // A single matcher is reused for every string through reset, instead of
                    // creating one per entry.
                    val matcher = queryPattern.matcher("")
                    
                    val filtered = fileList.filter { entry ->
                        matcher.reset(entry.file.name).find() ||
                        matcher.reset(entry.title().toString()).find() ||
                        matcher.reset(entry.file.name).find()
                    }
                    
                    // The result is a FileEntryList for the same directory, like entries. clear()
                    // drops anything the constructor added, so only the matched entries remain.
                    FileEntryList(application, File(basePath, directoryName)).apply {
                         clear()
                         addAll(filtered)
                    }
                } catch (e: Exception) {
                    // フィルタに失敗した場合は元の一覧を返す
                    fileList
                }
            }
        }
    }

    val selectionMode = MutableStateFlow(false)

    /**
     * Holds absolute paths, the same form that deleteSelected passes to File(path).
     */
    val selectedPaths = MutableStateFlow<Set<String>>(emptySet())

    // 選択中のアイテム数
    val selectedCount = combine(selectedPaths, selectionMode) { paths, mode ->
        if (mode) paths.size else 0
    }
    
    // インクリメンタル検索用
    private var searchJob: Job? = null
    val isSearching = MutableStateFlow(false)
    // init will trigger initial reload
    
    /**
     * ファイル一覧を再読み込み
     */
    fun reload2() {
        // Guards against overlapping loads. A reload2 call made while one is still running is
        // ignored, including the one from deleteSelected.
        if (isReloading.value) {
            return
        }
        
        Timber.d("reload() called")
        isReloading.value = true
        
        viewModelScope.launch(Dispatchers.IO) {
            try {
                Timber.d("Starting file reload")
                
                val dir = File(basePath, directoryName)
                val entryList = FileEntryList(application, dir)
                entries.value = entryList
                
                // Keeps isReloading true for at least 60 ms after the list is published.
                kotlinx.coroutines.delay(60)
                
                Timber.d("File reload completed")
                
            } catch (e: Exception) {
                Timber.d(e, "Error during reload")
            } finally {
                // Runs on failure too, so a thrown error cannot leave the guard stuck and block
                // later reloads.
                isReloading.value = false
                Timber.d("reload() finished")
            }
        }
    }
    
    fun resetSearch() {
        searchActive.value = false
        searchQuery.value = ""
        // 検索をキャンセル
        searchJob?.cancel()
        // A cancelled search job never reaches its own reset, so the flag is cleared here.
        isSearching.value = false
    }

    fun updateQuery(query: String) {
        searchQuery.value = query
        search(query)
    }

    fun search(query: String) {
        // Only the latest query's timer survives. Typing "ab" and then "abc" within 300 ms cancels
        // the first job, and isSearching stays true until 300 ms after the last non-blank query.
        searchJob?.cancel()
        
        // フィルタリングはcombineで行われるが、
        // インクリメンタル検索による検索中フラグ（isSearching）のみここで管理
        if (query.isBlank()) {
            isSearching.value = false
            return
        }
        
        searchJob = viewModelScope.launch(Dispatchers.IO) {
            isSearching.value = true
            kotlinx.coroutines.delay(300)
            isSearching.value = false
        }
    }

    // ========== ファイル選択モード関連のAPI ==========
    
    /**
     * アイテムを選択
     */
    fun selectItem(path: String) {
        // 選択モードに入る
        selectionMode.value = true
        // このアイテムを選択状態にする
        selectedPaths.value = setOf(path)
    }
    
    /**
     * 選択状態を切り替える
     */
    fun toggleSelection(path: String) {
        val currentSelection = selectedPaths.value
        selectedPaths.value = if (path in currentSelection) {
            currentSelection - path
        } else {
            currentSelection + path
        }
        
        // 選択が空になったら選択モードを終了
        if (selectedPaths.value.isEmpty()) {
            // Removing the last selected path also leaves selection mode.
            selectionMode.value = false
        }
    }
    
    /**
     * 選択をクリアして選択モードを終了
     */
    fun clearSelection() {
        selectionMode.value = false
        selectedPaths.value = emptySet()
    }
    
    /**
     * すべてのファイルを選択
     */
    fun selectAll() {
        // Replaces the selection with the absolute paths of SelectableKind entries only. It does
        // nothing while entries is null, and it does not turn on selectionMode.
        entries.value?.let { entryList ->
            selectedPaths.value = entryList
                .filter { it.kind is SelectableKind }
                .map { it.file.absolutePath }
                .toSet()
        }
    }
    
    val showDeleteDialog = MutableStateFlow(false)
    
    /**
     * 削除ダイアログを表示
     */
    fun showDeleteDialog() {
        // The dialog opens only when something is selected.
        if (selectedPaths.value.isNotEmpty()) {
            showDeleteDialog.value = true
        }
    }

    /**
     * 削除ダイアログを非表示
     */
    fun hideDeleteDialog() {
        showDeleteDialog.value = false
    }

    /**
     * 選択されたファイルを削除
     */
    fun deleteSelected() {
        // The set is captured before the coroutine starts, so the deletion works on this snapshot
        // even if the selection changes meanwhile.
        val pathsToDelete = selectedPaths.value
        if (pathsToDelete.isEmpty()) return
        
        showDeleteDialog.value = false // ダイアログを閉じる
        
        viewModelScope.launch(Dispatchers.IO) {
            // 選択されたパスのファイルを削除
            for (path in pathsToDelete) {
                // Each path has its own try, so one failure does not stop the remaining deletions.
                try {
                    val file = File(path)
                    if (file.exists()) {
                        // ディレクトリの場合は再帰的に削除、ファイルの場合は単純に削除
                        deleteRecursively(file)
                    }
                } catch (e: Exception) {
                    // エラーは無視
                }
            }
            
            // ファイル一覧を再読み込み
            reload2()
            
            // 選択をクリア
            selectionMode.value = false
            selectedPaths.value = emptySet()
        }
    }
    
    /**
     * ファイルまたはディレクトリを再帰的に削除
     */
    private fun deleteRecursively(file: File): Boolean {
        return try {
            // Depth-first: the children are removed before the directory itself, because
            // File.delete fails on a non-empty directory. The return value reflects only the final
            // delete.
            if (file.isDirectory) {
                // ディレクトリの場合は内容を再帰的に削除
                file.listFiles()?.forEach { child ->
                    deleteRecursively(child)
                }
            }
            // ファイルまたは空になったディレクトリを削除
            file.delete()
        } catch (e: Exception) {
            false
        }
    }
    
    // ViewModelの初期化時に読み込みを開始
    init {
        reload2()
    }
}
