/*
 * Draws the event inbox with Compose from an activity-scoped EventInboxViewModel, recomposing
 * whenever its items flow emits a new list. A header row holds back, title and the two bulk
 * actions, and a lazy list below shows one row per event. Each tap goes to the view model, and the
 * screen redraws when the view model publishes the changed list.
 */
package app

import android.text.format.DateUtils
import androidx.activity.ComponentActivity
import androidx.activity.compose.BackHandler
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModelProvider
import jp.lorvavan.a2chMate.R
import jp.lorvavan.chmate2.feature.screen.eventinbox.EventInboxViewModel

/**
 * The event inbox (EventInboxActivity): the stored events, newest first, unread ones in bold. A tap
 * flips an event between read and unread; all can be marked read or unread at once, and one can be
 * deleted.
 */
@Composable
fun EventInboxScreen(onBack: () -> Unit) {
    // Throws ClassCastException unless the screen is hosted in a ComponentActivity, which both the
    // view model lookup and the date formatting need.
    val activity = LocalContext.current as ComponentActivity
    // Scoped to the activity, the provider hands back the same view model across recompositions
    // and configuration changes; remember avoids building a provider on each recomposition.
    val viewModel = remember { ViewModelProvider(activity)[EventInboxViewModel::class.java] }
    // Every new list from the view model recomposes the screen.
    val items by viewModel.items.collectAsState()
    // The system back gesture goes to onBack, the same as the arrow.
    BackHandler(onBack = onBack)
    Column(modifier = Modifier.fillMaxSize()) {
        Row(modifier = Modifier.fillMaxWidth().padding(8.dp)) {
            BasicText("←", modifier = Modifier.clickable(onClick = onBack).padding(8.dp))
            BasicText(stringResource(R.string.event_inbox_title), modifier = Modifier.weight(1f).padding(8.dp))
            BasicText(stringResource(R.string.event_inbox_all_read), modifier = Modifier.clickable { viewModel.markAllRead() }.padding(8.dp))
            BasicText(stringResource(R.string.event_inbox_all_unread), modifier = Modifier.clickable { viewModel.markAllUnread() }.padding(8.dp))
        }
        // The lazy list below is still composed, but with no items it draws nothing.
        if (items.isEmpty()) {
            BasicText(stringResource(R.string.event_inbox_empty), modifier = Modifier.padding(16.dp))
        }
        // Takes the height left under the header and the empty message.
        LazyColumn(modifier = Modifier.weight(1f)) {
            // Keying by id keeps each row's state with its event when rows move or are deleted;
            // the ids must be unique, since duplicate keys make the lazy list throw.
            items(items, key = { it.id }) { item ->
                val style = TextStyle(
                    fontWeight = if (item.read) FontWeight.Normal else FontWeight.Bold,
                    color = if (item.read) Color.Gray else Color.Black,
                )
                // The whole row toggles read; the delete text inside it has its own click handler,
                // which takes its taps.
                Row(modifier = Modifier.fillMaxWidth().clickable { viewModel.toggleRead(item) }.padding(12.dp)) {
                    Column(modifier = Modifier.weight(1f)) {
                        BasicText(item.title, style = style)
                        BasicText(item.message, style = style)
                        // Left unstyled, so the date keeps the default look whether or not the
                        // event was read.
                        BasicText(DateUtils.formatDateTime(activity, item.time,
                            DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_TIME))
                    }
                    BasicText(stringResource(R.string.event_inbox_delete), modifier = Modifier.clickable { viewModel.delete(item.id) }.padding(8.dp))
                }
            }
        }
    }
}
