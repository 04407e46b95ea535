/*
 * Lays out a column with a back arrow, a title, a prompt and a run button. A click on run hands
 * control to SalvageTask.confirmSalvage, and its callback sets done, which shows the completion
 * line. The system back key and the arrow both call onBack.
 */
package o

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import jp.lorvavan.a2chMate.R
import jp.lorvavan.a2chMate.task.SalvageTask

/**
 * The salvage screen (SalvageActivity): re-imports the thread logs ("<board>_<key>.dat") found in
 * the app's dat folder into the history, after the confirmation that SalvageTask asks.
 */
@Composable
fun SalvageScreen(onBack: () -> Unit) {
    // Read here because LocalContext can only be read during composition, and the click lambda
    // below is not composable.
    val context = LocalContext.current
    // rememberSaveable keeps done through rotation and other configuration changes, so the
    // completion line stays shown; plain remember would reset it to false.
    var done by rememberSaveable { mutableStateOf(false) }
    BackHandler(onBack = onBack)
    Column(modifier = Modifier.fillMaxSize().padding(16.dp)) {
        BasicText("←", modifier = Modifier.clickable(onClick = onBack).padding(8.dp))
        BasicText(stringResource(R.string.salvage_title), modifier = Modifier.padding(8.dp))
        BasicText(stringResource(R.string.ask_salvage), modifier = Modifier.padding(8.dp))
        BasicText(
            stringResource(R.string.salvage_run),
            modifier = Modifier
                .clickable { SalvageTask.confirmSalvage(context) { done = true } }
                .padding(16.dp),
        )
        // The line appears only after SalvageTask calls back, not when run is clicked.
        if (done) {
            BasicText(stringResource(R.string.salvage_completed), modifier = Modifier.padding(8.dp))
        }
    }
}
