/*
 * Shows a board's quick filters in the order given and reports each action through a callback. The
 * composable keeps no state of its own: the caller changes its list and passes the new list in.
 * Each row hands up its entry, its id, or its index and the neighbouring index. Rows are built on
 * the same surface and buttons as the add/edit form.
 */
package o

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import jp.lorvavan.a2chMate.R

/**
 * A board's quick filters: each with its mode, to edit (tap), move up or down, or remove; below,
 * add and close.
 */
@Composable
fun ThreadQuickFilterSettingContent(
    entries: List<ThreadQuickFilterEntry>,
    onDismissRequest: () -> Unit,
    onEntryAdd: () -> Unit,
    onEntryClick: (ThreadQuickFilterEntry) -> Unit,
    onEntryRemove: (Long) -> Unit,
    onEntryMove: (Int, Int) -> Unit,
) {
    QuickFilterDialogSurface(onDismissRequest) {
        BasicText(stringResource(R.string.quick_filter_setting_title), style = TextStyle(fontSize = 18.sp, fontWeight = FontWeight.Bold))
        // Above 360dp the list scrolls inside the card, so add and close stay in view.
        Column(Modifier.fillMaxWidth().heightIn(max = 360.dp).verticalScroll(rememberScrollState())) {
            entries.forEachIndexed { index, entry ->
                Row(verticalAlignment = Alignment.CenterVertically) {
                    BasicText(
                        entry.text + " (" + stringResource(quickFilterModeLabel(entry.mode)) + ")",
                        Modifier.weight(1f).clickable { onEntryClick(entry) }.padding(8.dp),
                    )
                    // The first row has no up button and the last row has no down button, so both
                    // indexes passed to onEntryMove are in range and next to each other. With
                    // three entries, the middle row sends (1, 0) or (1, 2), and a single entry
                    // gets neither button.
                    if (index > 0) {
                        QuickFilterButton(stringResource(R.string.quick_filter_move_up)) { onEntryMove(index, index - 1) }
                    }
                    if (index < entries.size - 1) {
                        QuickFilterButton(stringResource(R.string.quick_filter_move_down)) { onEntryMove(index, index + 1) }
                    }
                    // Removal passes the entry's id, which is unique on the board, rather than its
                    // index.
                    QuickFilterButton(stringResource(R.string.quick_filter_remove)) { onEntryRemove(entry.id) }
                }
            }
        }
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
            QuickFilterButton(stringResource(R.string.quick_filter_add), onEntryAdd)
            // Close uses the same dismiss callback as a tap outside the card.
            QuickFilterButton(stringResource(R.string.dialog_close), onDismissRequest)
        }
    }
}
