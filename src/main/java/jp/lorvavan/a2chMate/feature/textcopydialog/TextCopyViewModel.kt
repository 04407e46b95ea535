/*
 * Backs a text-copy dialog: saved arguments seed an editable text field and its selection, and
 * user actions become one-shot events. Show, forward and copy each read the current selection, and
 * events go through a channel that the UI collects as state. Copy writes the selection to the
 * clipboard, then sends Dismiss.
 */
package jp.lorvavan.a2chMate.feature.textcopydialog

import android.app.Application
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.ui.text.TextRange
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import o.ClipboardHelper
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

internal class TextCopyViewModel @Inject constructor(
    private val application: Application,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {

    /**
     * Missing args fall back to empty text with an empty selection, so the field state below can
     * still be built.
     */
    private val args = savedStateHandle.get<TextCopyArgs>("args")
        ?: TextCopyArgs("", 0, 0)

    /**
     * The default capacity is rendezvous, so each send suspends until a collector takes the event,
     * and receiveAsFlow hands each event to only one collector.
     */
    private val channel = Channel<TextCopyEvent>()
    val state = channel.receiveAsFlow()

    val actions: List<ActionItem> by lazy {
        createActions()
    }

    private fun createActions() = buildList {
        add(ActionItem(
            AppIcons.action(),
            {
                dismiss()
                true
            }
        ))
    }

    /**
     * The selection starts as start..end from the args; TextRange keeps a reversed range, so start
     * may exceed end.
     */
    val textRequest = TextFieldState(
        args.text,
        TextRange(args.start, args.end)
    )

    // Selection bounds are normalized so a reversed selection still yields its text.
    private fun getSelectedText(): String =
        textRequest.text.subSequence(
            startIndex = textRequest.selection.min,
            endIndex = textRequest.selection.max)
            .toString()

    fun dismiss() {
        viewModelScope.launch {
            channel.send(TextCopyEvent.Dismiss)
        }
    }

    fun showSelection() {
        viewModelScope.launch {
            val text = getSelectedText()
            channel.send(TextCopyEvent.ShowSelection(text))
        }
    }

    fun forwardSelection() {
        viewModelScope.launch {
            val text = getSelectedText()
            channel.send(TextCopyEvent.ForwardSelection(text))
        }
    }

    /**
     * The selection is read and copied at once on the calling thread; only the dismiss event goes
     * through a coroutine.
     */
    fun copyToClipboard() {
        ClipboardHelper.copyText(
            application,
            getSelectedText(),
            false
        )
        viewModelScope.launch {
            channel.send(TextCopyEvent.Dismiss)
        }
    }
}
