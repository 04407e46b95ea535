/*
 * Draws one archive folder as a Compose screen backed by an ArchiveListViewModel, which holds the
 * entries, the search and the selection as flows that the screen collects. The top bar holds back
 * and forward, the current path, and either the search toggle or the selection actions. Every tap
 * goes back to the view model, which owns all state except the route. The list shows the filtered
 * items while a non-blank search is open, otherwise all entries. The delete dialog shows whenever
 * the view model's showDeleteDialog flow is true.
 */
package jp.lorvavan.a2chMate.feature.archive

import android.app.Application
import android.net.Uri
import androidx.activity.ComponentActivity
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import jp.lorvavan.a2chMate.R
import jp.lorvavan.a2chMate.data.BBSThread
import o.ArchiveListDependency
import o.FileEntry

/**
 * The archive list: the entries of one folder under the app's storage (route.path, relative to
 * it). A folder opens in place (onOpenDirectory with its relative path), a stored thread opens
 * its dat (onOpenThread with the file's URI); a long press selects an entry, and the selected
 * entries are deleted after a confirmation.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ArchiveListScreen(
    route: ArchiveListRoute,
    onOpenDirectory: (String) -> Unit,
    onOpenThread: (String) -> Unit,
    onBack: () -> Unit,
    onForward: () -> Unit,
) {
    // The cast needs a ComponentActivity host, and the view model is stored in that activity
    // rather than in a navigation entry.
    val activity = LocalContext.current as ComponentActivity
    // Keyed on the path, so the view model is looked up again only when the folder changes. The
    // key "archive:" + path gives each folder its own instance in the activity, e.g. "archive:"
    // for the root and "archive:logs/old" below it, so returning to a folder finds its earlier
    // state.
    val viewModel = remember(route.path) {
        // The factory runs only when nothing is stored under that key yet; it passes the path, the
        // application and a new ArchiveListDependency.
        ViewModelProvider(activity, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                ArchiveListViewModel(route.path, activity.application as Application, ArchiveListDependency()) as T
        })["archive:" + route.path, ArchiveListViewModel::class.java]
    }
    val entries by viewModel.entries.collectAsState()
    // filteredItems is collected with null as its starting value, and null is shown as an empty
    // list below.
    val filtered by viewModel.filteredItems.collectAsState(initial = null)
    val searchActive by viewModel.searchActive.collectAsState()
    val query by viewModel.searchQuery.collectAsState()
    val selectionMode by viewModel.selectionMode.collectAsState()
    val selectedPaths by viewModel.selectedPaths.collectAsState()
    val showDeleteDialog by viewModel.showDeleteDialog.collectAsState()

    Column(modifier = Modifier.fillMaxSize()) {
        Row(modifier = Modifier.fillMaxWidth().padding(8.dp)) {
            BasicText("←", modifier = Modifier.clickable(onClick = onBack).padding(8.dp))
            BasicText("→", modifier = Modifier.clickable(onClick = onForward).padding(8.dp))
            // The root's path is empty, so it shows as "/".
            BasicText("/" + route.path, modifier = Modifier.weight(1f).padding(8.dp))
            if (selectionMode) {
                BasicText(stringResource(R.string.archive_select_all), modifier = Modifier.clickable { viewModel.selectAll() }.padding(8.dp))
                BasicText(stringResource(R.string.archive_delete), modifier = Modifier.clickable { viewModel.showDeleteDialog() }.padding(8.dp))
                BasicText("×", modifier = Modifier.clickable { viewModel.clearSelection() }.padding(8.dp))
            } else {
                BasicText(stringResource(R.string.archive_search), modifier = Modifier.clickable {
                    // Opening sets the flow directly, while closing goes through resetSearch, the
                    // same call made before entering a folder.
                    if (searchActive) viewModel.resetSearch() else viewModel.searchActive.value = true
                }.padding(8.dp))
            }
        }
        if (searchActive) {
            BasicTextField(
                value = query,
                onValueChange = { viewModel.updateQuery(it) },
                modifier = Modifier.fillMaxWidth().padding(8.dp),
            )
        }
        // A blank query shows all entries even with the field open; for example, a query of "  "
        // lists everything.
        val shown: List<FileEntry> = if (searchActive && query.isNotBlank()) filtered.orEmpty() else entries.orEmpty()
        LazyColumn(modifier = Modifier.weight(1f)) {
            items(shown) { entry ->
                val path = entry.file.absolutePath
                // Selection is keyed by the file's absolute path, the same string passed to
                // toggleSelection and selectItem.
                val selected = path in selectedPaths
                BasicText(
                    text = entry.title().toString(),
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(if (selected) Color(0x332196F3) else Color.Transparent)
                        .combinedClickable(
                            onClick = {
                                if (selectionMode) {
                                    // In selection mode a tap only toggles, so threads and folders
                                    // can't be opened until selection mode ends.
                                    viewModel.toggleSelection(path)
                                } else if (entry.data is BBSThread) {
                                    // Threads are checked before directories. If no dat file is
                                    // found, the tap does nothing.
                                    entry.findDatFile()?.let { onOpenThread(Uri.fromFile(it).toString()) }
                                } else if (entry.file.isDirectory) {
                                    // The reset acts on this folder's view model, so coming back
                                    // here shows the unfiltered list.
                                    viewModel.resetSearch()
                                    // Builds the child path relative to storage: at the root,
                                    // "logs" stays "logs"; inside "logs", "old" becomes
                                    // "logs/old".
                                    onOpenDirectory(if (route.path.isEmpty()) entry.file.name else route.path + "/" + entry.file.name)
                                }
                            },
                            onLongClick = { viewModel.selectItem(path) },
                        )
                        .padding(12.dp),
                )
            }
        }
    }

    if (showDeleteDialog) {
        // Dismissing and cancel only hide the dialog, and the selection stays.
        Dialog(onDismissRequest = { viewModel.hideDeleteDialog() }) {
            Column(modifier = Modifier.background(Color.White).padding(16.dp)) {
                // The count is the size of the current selection when the dialog draws.
                BasicText(stringResource(R.string.archive_confirm_delete, selectedPaths.size))
                Row {
                    BasicText(stringResource(android.R.string.cancel), modifier = Modifier.clickable { viewModel.hideDeleteDialog() }.padding(12.dp))
                    // The screen does not hide the dialog after deleting; it closes only when the
                    // view model sets showDeleteDialog to false.
                    BasicText(stringResource(R.string.archive_delete), modifier = Modifier.clickable { viewModel.deleteSelected() }.padding(12.dp))
                }
            }
        }
    }
}
