/*
 * Draws the upload list from UploadListViewModel: a top bar, a scrolling list built from its items
 * flow, and a confirm dialog driven by its uiState. Each button only asks the view model to open a
 * dialog with a kind and, for a server delete, the row. The dialog's OK then runs the matching
 * view model action, closes the dialog and resets the state. Tapping a link sets the activity's
 * result and finishes it, while back just calls onBack.
 */
package jp.lorvavan.chmate2.feature.screen.uploadlist

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.text.format.DateUtils
import androidx.activity.ComponentActivity
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.lifecycle.ViewModelProvider
import jp.lorvavan.a2chMate.R
import o.MediaManager

/**
 * The upload history (UploadListActivity): each uploaded image's link and time, with its URL to
 * copy and a delete from the image host; the entries deleted from the host, or the whole history,
 * can be cleared. Each delete and clear is confirmed first.
 */
@Composable
fun UploadListScreen(onBack: () -> Unit) {
    // The screen must sit in a ComponentActivity, which serves as the view model owner, the result
    // target and the context for dates and the clipboard; the cast fails in any other context.
    val activity = LocalContext.current as ComponentActivity
    // remember keeps the lookup to the first composition, and the provider is scoped to the
    // activity, so the same view model outlives recomposition and configuration changes.
    val viewModel = remember { ViewModelProvider(activity)[UploadListViewModel::class.java] }
    val mediaManager = remember { MediaManager.getInstance(activity) }
    val items by viewModel.items.collectAsState()
    // Reading both flows as state recomposes the list and the dialog whenever the view model
    // emits.
    val uiState by viewModel.uiState.collectAsState()
    BackHandler(onBack = onBack)
    Column(modifier = Modifier.fillMaxSize()) {
        Row(modifier = Modifier.fillMaxWidth().padding(8.dp)) {
            BasicText("←", modifier = Modifier.clickable(onClick = onBack).padding(8.dp))
            BasicText(stringResource(R.string.history), modifier = Modifier.weight(1f).padding(8.dp))
            BasicText(stringResource(R.string.upload_clear_deleted), modifier = Modifier
                .clickable { viewModel.showDialog(UploadDialog.CLEAR_DELETED_HISTORY, null) }.padding(8.dp))
            BasicText(stringResource(R.string.upload_clear_history), modifier = Modifier
                .clickable { viewModel.showDialog(UploadDialog.CLEAR_HISTORY, null) }.padding(8.dp))
        }
        // weight(1f) gives the list the height left under the top bar.
        LazyColumn(modifier = Modifier.weight(1f)) {
            items(items) { item ->
                val deleted = item.flags and 1 != 0 || item.link in uiState.selectedLinks
                // deleted is true when bit 0 of flags is set (flags 3 gives 3 and 1 = 1) or when
                // the link is in selectedLinks; such rows are drawn gray and lose their delete
                // button.
                val style = TextStyle(color = if (deleted) Color.Gray else Color.Black)
                Row(modifier = Modifier.fillMaxWidth().padding(12.dp)) {
                    Column(modifier = Modifier.weight(1f)) {
                        // A tap on the link hands it to the editor that opened the list (UploadListActivity.PickContract).
                        BasicText(item.link ?: "", style = style, modifier = Modifier.clickable {
                            // The result has to be set before finish so that it reaches the
                            // caller; leaving by back sets none, so PickContract's parseResult
                            // returns null.
                            activity.setResult(android.app.Activity.RESULT_OK,
                                android.content.Intent().putExtra(android.content.Intent.EXTRA_TEXT, item.link))
                            activity.finish()
                        })
                        BasicText(DateUtils.formatDateTime(activity, item.time,
                            DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_TIME), style = style)
                    }
                    BasicText(stringResource(R.string.upload_copy_url), modifier = Modifier.clickable {
                        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                        clipboard.setPrimaryClip(ClipData.newPlainText(null, item.link))
                    }.padding(8.dp))
                    if (!deleted) {
                        BasicText(stringResource(R.string.upload_delete_from_server), modifier = Modifier
                            .clickable { viewModel.showDialog(UploadDialog.DELETE_FROM_SERVER, item) }.padding(8.dp))
                    }
                }
            }
        }
    }

    val dialog = uiState.dialog
    // The dialog shows only while showDialog is set and a kind is chosen; the local val lets the
    // when below use dialog as non-null.
    if (uiState.showDialog && dialog != null) {
        val message = when (dialog) {
            UploadDialog.DELETE_FROM_SERVER -> R.string.confirm_delete_from_server
            UploadDialog.CLEAR_DELETED_HISTORY -> R.string.confirm_to_clear_deleted_history
            UploadDialog.CLEAR_HISTORY -> R.string.confirm_to_clear_all_history
        }
        // Dismissing by back or an outside tap closes the dialog without running its action.
        Dialog(onDismissRequest = { viewModel.dismissDialog() }) {
            Column(modifier = Modifier.background(Color.White).padding(16.dp)) {
                BasicText(stringResource(message))
                Row {
                    BasicText(stringResource(android.R.string.cancel), modifier = Modifier
                        .clickable { viewModel.dismissDialog() }.padding(12.dp))
                    BasicText(stringResource(android.R.string.ok), modifier = Modifier.clickable {
                        // The target is read when OK is tapped; a server delete with no target
                        // does nothing, but the dialog still closes.
                        val target = uiState.editTarget
                        when (dialog) {
                            UploadDialog.DELETE_FROM_SERVER -> if (target != null) viewModel.saveItem(target, mediaManager, activity)
                            UploadDialog.CLEAR_DELETED_HISTORY -> viewModel.removeFlagged()
                            UploadDialog.CLEAR_HISTORY -> viewModel.clearItems()
                        }
                        // Every confirmed action is followed by closing the dialog and then
                        // resetting the state.
                        viewModel.dismissDialog()
                        viewModel.resetState()
                    }.padding(12.dp))
                }
            }
        }
    }
}
