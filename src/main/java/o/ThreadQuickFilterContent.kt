/*
 * Builds the add/edit form for a quick filter and the parts it shares with the filter list: the
 * dimmed dialog surface, the text buttons and the mode labels. The text and the mode live in
 * saveable state seeded from the initial values, and only confirm passes them out. Closing is left
 * to the callbacks.
 */
package o

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import jp.lorvavan.a2chMate.R

/**
 * The form of a quick filter: its text, its mode, cancel and confirm. Confirm hands the text as
 * typed and the mode to [onConfirmRequest].
 */
@Composable
fun ThreadQuickFilterContent(
    initialText: String,
    initialMode: ThreadQuickFilterMode,
    titleRes: Int,
    confirmRes: Int,
    onDismissRequest: () -> Unit,
    onConfirmRequest: (String, ThreadQuickFilterMode) -> Unit,
) {
    // The initial values are used only when nothing is saved. A recomposition with a new
    // initialText keeps what the user typed, and the state survives a configuration change.
    var text by rememberSaveable { mutableStateOf(initialText) }
    var mode by rememberSaveable { mutableStateOf(initialMode) }
    QuickFilterDialogSurface(onDismissRequest) {
        BasicText(stringResource(titleRes), style = TextStyle(fontSize = 18.sp, fontWeight = FontWeight.Bold))
        // singleLine keeps the filter text on one line that scrolls sideways.
        BasicTextField(
            value = text,
            onValueChange = { text = it },
            singleLine = true,
            modifier = Modifier.fillMaxWidth().border(1.dp, Color.Gray).padding(8.dp),
        )
        Row(horizontalArrangement = Arrangement.spacedBy(16.dp)) {
            // There is one radio per enum entry, in declaration order, so a new mode adds a choice
            // here without any other change.
            for (m in ThreadQuickFilterMode.entries) {
                // Tapping the mode that is already chosen sets the same value, so nothing changes.
                BasicText(
                    (if (m == mode) "● " else "○ ") + stringResource(quickFilterModeLabel(m)),
                    Modifier.selectable(selected = m == mode, role = Role.RadioButton, onClick = { mode = m }).padding(4.dp),
                )
            }
        }
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
            QuickFilterButton(stringResource(R.string.cancel), onDismissRequest)
            // The text is handed over as typed, including an empty text or one that is only
            // spaces. This button does not close the dialog.
            QuickFilterButton(stringResource(confirmRes)) { onConfirmRequest(text, mode) }
        }
    }
}

/**
 * The when has no else branch, so adding a mode fails to compile until the mode is given a label
 * here.
 */
internal fun quickFilterModeLabel(mode: ThreadQuickFilterMode): Int = when (mode) {
    ThreadQuickFilterMode.AIMAI -> R.string.quick_filter_mode_aimai
    ThreadQuickFilterMode.REGEX -> R.string.quick_filter_mode_regex
}

@Composable
internal fun QuickFilterButton(label: String, onClick: () -> Unit) {
    // The color is fixed and does not follow the app's theme.
    BasicText(label, Modifier.clickable(onClick = onClick).padding(12.dp), style = TextStyle(color = Color(0xFF1565C0), fontWeight = FontWeight.Bold))
}

/** A dimmed layer over the screen (a tap on it dismisses) with the dialog's card in the middle. */
@Composable
internal fun QuickFilterDialogSurface(onDismissRequest: () -> Unit, content: @Composable ColumnScope.() -> Unit) {
    // Any tap on the dimmed layer dismisses the dialog.
    Box(
        Modifier.fillMaxSize().background(Color(0x99000000)).pointerInput(Unit) { detectTapGestures { onDismissRequest() } },
        contentAlignment = Alignment.Center,
    ) {
        // The card's empty tap detector consumes taps on the card before they reach the layer's
        // dismiss, so only taps outside the card close the dialog. The detector comes after
        // padding(24.dp) in the chain, so that 24dp margin still belongs to the dimmed layer and a
        // tap there dismisses.
        Column(
            Modifier.padding(24.dp).fillMaxWidth()
                .background(Color.White, RoundedCornerShape(8.dp))
                .pointerInput(Unit) { detectTapGestures { } }
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            content = content,
        )
    }
}
