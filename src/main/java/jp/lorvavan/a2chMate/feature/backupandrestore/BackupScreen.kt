/*
 * Lets the user create a backup or pick one to restore. Creating runs in the view model. When its
 * onCreatedBackupEvent reports the cached file, the screen opens the create-document picker with
 * that file's name, and the chosen URI goes back to viewModel.write. Saved and error events both
 * go into one notice text, and the latest one wins. That notice and the credentials checkbox
 * survive recreation through rememberSaveable. Opening uses the open-document picker and passes
 * the URI to onOpenBackup.
 */
package jp.lorvavan.a2chMate.feature.backupandrestore

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import jp.lorvavan.a2chMate.R
import kotlinx.coroutines.launch

/**
 * BackupActivity's first route: a backup is made in the cache, then saved where the user picks
 * (the system's create-document picker); "restore" picks a backup file and hands it to the preview.
 */
@Composable
internal fun BackupScreen(viewModel: BackupAndRestoreViewModel, onOpenBackup: (Uri) -> Unit) {
    val inProgress by viewModel.inProgress.collectAsState()
    val message by viewModel.message.collectAsState()
    var includeCredentials by rememberSaveable { mutableStateOf(false) }
    var notice by rememberSaveable { mutableStateOf<String?>(null) }
    // A cancelled picker returns null, which is ignored, so nothing is written.
    val save = rememberLauncherForActivityResult(ActivityResultContracts.CreateDocument("application/zip")) { uri ->
        if (uri != null) viewModel.write(uri)
    }
    val open = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
        if (uri != null) onOpenBackup(uri)
    }
    LaunchedEffect(viewModel) {
        // Three collectors run side by side under one effect keyed on the view model, and all stop
        // when the screen leaves composition.
        launch { viewModel.onCreatedBackupEvent.collect { file -> save.launch(file.name) } }
        launch { viewModel.onBackupSavedEvent.collect { notice = it } }
        launch { viewModel.onBackupErrorEvent.collect { notice = it } }
    }
    Column(modifier = Modifier.fillMaxSize().padding(16.dp)) {
        BasicText(stringResource(R.string.backup_and_restore), modifier = Modifier.padding(8.dp))
        BasicText(
            (if (includeCredentials) "☑ " else "☐ ") + stringResource(R.string.backup_include_credentials),
            modifier = Modifier.clickable { includeCredentials = !includeCredentials }.padding(16.dp),
        )
        BasicText(
            stringResource(R.string.backup_create),
            modifier = Modifier.clickable(enabled = !inProgress) { viewModel.createBackup(includeCredentials) }.padding(16.dp),
        )
        if (inProgress) {
            BasicText(stringResource(R.string.backup_creating), modifier = Modifier.padding(8.dp))
        }
        message?.let { BasicText(it, modifier = Modifier.padding(8.dp)) }
        notice?.let { BasicText(it, modifier = Modifier.padding(8.dp)) }
        BasicText(
            stringResource(R.string.backup_open),
            modifier = Modifier.clickable { open.launch(arrayOf("*/*")) }.padding(16.dp),
        )
    }
}
