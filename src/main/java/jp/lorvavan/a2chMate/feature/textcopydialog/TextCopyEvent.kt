package jp.lorvavan.a2chMate.feature.textcopydialog

/**
 * What the text copy screen is asked to do next; sent by TextCopyViewModel, handled by
 * TextCopyActivity.
 */
sealed interface TextCopyEvent {
    /** Closes the screen. */
    data object Dismiss : TextCopyEvent

    /** Searches the web for the selected text. */
    data class ShowSelection(val text: String) : TextCopyEvent

    /** Hands the selected text to another app. */
    data class ForwardSelection(val text: String) : TextCopyEvent
}
