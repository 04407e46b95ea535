package jp.lorvavan.chmate2.feature.screen.uploadlist

import o.LinkRecord

/** The upload list's screen state (UploadListViewModel.uiState). */
data class UiState(
    val editTarget: LinkRecord? = null,
    val isSelecting: Boolean = false,
    val isDeleting: Boolean = false,
    val showDialog: Boolean = false,
    val dialog: UploadDialog? = null,
    val selectedLinks: Set<String> = emptySet(),
    val isLoading: Boolean = false,
)

/** The confirmations of the upload list. */
enum class UploadDialog {
    /** Delete the target upload from the image host. */
    DELETE_FROM_SERVER,
    /** Drop the entries already deleted from the host. */
    CLEAR_DELETED_HISTORY,
    /** Drop the whole history. */
    CLEAR_HISTORY,
}
