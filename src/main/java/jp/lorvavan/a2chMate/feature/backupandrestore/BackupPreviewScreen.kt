/*
 * Shows a picked backup's threads and the progress of restoring it, all read from
 * BackupPreviewViewModel's flows. The restore button appears only after the import succeeded, and
 * only while no restore is running or finished. That stops it from starting twice from this
 * screen. Restart intents come from restartEvents, which a LaunchedEffect collects and hands to
 * onRestart for the caller to launch.
 */
package jp.lorvavan.a2chMate.feature.backupandrestore

import android.content.Intent
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import jp.lorvavan.a2chMate.R
import o.BookmarkItem

/**
 * BackupActivity's preview route: the picked backup's threads, and "restore", which copies the
 * backup into place and then restarts into the home screen.
 */
@Composable
fun BackupPreviewScreen(viewModel: BackupPreviewViewModel, onRestart: (Intent) -> Unit) {
    val loading by viewModel.loading.collectAsState()
    val importStatus by viewModel.importStatus.collectAsState()
    val importSucceeded by viewModel.importSucceeded.collectAsState()
    val previewItems by viewModel.previewItems.collectAsState()
    val restoring by viewModel.restoring.collectAsState()
    val restoreStatus by viewModel.restoreStatus.collectAsState()
    val restoreSucceeded by viewModel.restoreSucceeded.collectAsState()
    val progress by viewModel.progress.collectAsState()
    val completionMessage by viewModel.completionMessage.collectAsState()
    // Keyed on the view model, so collection starts once and restarts only if a different view
    // model is passed in.
    LaunchedEffect(viewModel) {
        viewModel.restartEvents.collect { onRestart(it) }
    }
    Column(modifier = Modifier.fillMaxSize().padding(16.dp)) {
        BasicText(stringResource(R.string.title_restore), modifier = Modifier.padding(8.dp))
        if (loading) {
            BasicText(stringResource(R.string.backup_loading), modifier = Modifier.padding(8.dp))
        }
        importStatus?.let { BasicText(it, modifier = Modifier.padding(8.dp)) }
        if (importSucceeded && !restoring && !restoreSucceeded) {
            BasicText(
                stringResource(R.string.backup_restore_start),
                modifier = Modifier.clickable { viewModel.startBackup() }.padding(16.dp),
            )
        }
        progress?.let {
            if (restoring) {
                // The byte count is divided by 1024 twice to give megabytes for the format string;
                // for example, 3145728 bytes shows as 3.0.
                BasicText(stringResource(R.string.restore_progress, it.fileCount, it.byteCount / 1024.0 / 1024.0), modifier = Modifier.padding(8.dp))
            }
        }
        restoreStatus?.let { BasicText(it, modifier = Modifier.padding(8.dp)) }
        completionMessage?.let { BasicText(it, modifier = Modifier.padding(8.dp)) }
        LazyColumn {
            items(previewItems.orEmpty()) { item ->
                val thread = item as BookmarkItem
                BasicText(thread.title, modifier = Modifier.padding(8.dp))
            }
        }
    }
}
