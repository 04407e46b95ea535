/*
 * Reads the board, initial text and mode, an optional edit id and the title and button string
 * resources from the fragment arguments, then shows the filter input dialog. On confirm it either
 * replaces the entry with the given id or appends a new one, then hands the whole list for the
 * board to the manager's save. The board's entries come from the manager's per-board flow map,
 * which is filled from load on first access together with the flag flow. Input that trims to
 * empty, or that matches another entry's text and mode, is not saved, and every confirm path
 * dismisses the dialog.
 */
package jp.lorvavan.a2chMate.ui.threadlist

import android.os.Parcelable
import androidx.compose.runtime.Composable
import jp.lorvavan.a2chMate.R
import jp.lorvavan.a2chMate.client.BoardID
import kotlinx.coroutines.flow.MutableStateFlow
import o.ComposeDialogFragment
import javax.inject.Inject
import o.ThreadQuickFilterContent
import o.ThreadQuickFilterEntry
import o.ThreadQuickFilterManager
import o.ThreadQuickFilterMode

/**
 * スレクイックフィルタ追加・編集ダイアログ（Composeベース）
 */
class ThreadQuickFilterAddDialogFragment : ComposeDialogFragment() {

    @Inject lateinit var manager: ThreadQuickFilterManager

    @Composable
    override fun Content() {
        // If the argument is missing or is not a BoardID, Content returns without drawing
        // anything.
        val boardId = requireArguments().getParcelable<Parcelable>("boardId") as? BoardID ?: return
        val initialText = requireArguments().getString("initialText") ?: ""
        val initialMode = ThreadQuickFilterMode.parse(requireArguments().getString("initialMode"))
        // The default of -1 means add mode, and any non-negative id means editing that entry.
        val targetId = requireArguments().getLong(
            "editId",
            -1L
        )
        val titleRes = requireArguments().getInt("titleRes", R.string.quick_filter_title)
        val confirmRes = requireArguments().getInt("confirmRes", R.string.dialog_button_save)

        ThreadQuickFilterContent(
            initialText = initialText,
            initialMode = initialMode,
            titleRes = titleRes,
            confirmRes = confirmRes,
            onDismissRequest = { dismiss() },
            onConfirmRequest = { text, mode ->
                // Get the board's entry flow, loading it on first access
                val entriesFlow = manager.entriesFlows.getOrPut(boardId.key) {
                    // The load and the flag flow setup run only when no entries flow exists yet
                    // for this key, and an existing flag flow is kept.
                    val data = manager.load(boardId.key)
                    manager.flagFlows.getOrPut(boardId.key) { MutableStateFlow(data.flag) }
                    MutableStateFlow(data.entries)
                }
                val newList = entriesFlow.value.toMutableList()
                if (targetId >= 0) {
                    // 編集
                    val newEntry = ThreadQuickFilterEntry(
                        id = targetId,
                        text = text,
                        mode = mode
                    )
                    // If the edited id is no longer in the list, nothing is saved.
                    val idx = newList.indexOfFirst { it.id == newEntry.id }
                    if (idx >= 0) {
                        val newTrimmed = newEntry.text.trim()
                        if (newTrimmed.isNotEmpty()) {
                            // Skip if another entry already has the same text and mode
                            val isDuplicate = newList.any {
                                // The entry being edited is excluded, so saving it with unchanged
                                // text and mode is not counted as a duplicate.
                                it.id != newEntry.id && it.text == newTrimmed && it.mode == newEntry.mode
                            }
                            if (!isDuplicate) {
                                // copy keeps the id and mode and stores the trimmed text.
                                newList[idx] = newEntry.copy(text = newTrimmed)
                                manager.save(boardId, newList)
                            }
                        }
                    }
                } else {
                    // 追加
                    val newTrimmed = text.trim()
                    if (newTrimmed.isNotEmpty()) {
                        // Check for exact duplicate (text + mode)
                        val isDuplicate = newList.any {
                            it.text == newTrimmed && it.mode == mode
                        }
                        if (isDuplicate) {
                            // A duplicate add closes the dialog without saving.
                            dismiss()
                            return@ThreadQuickFilterContent
                        }

                        // The new id is one more than the largest id, so ids 1 and 4 give 5 and an
                        // empty list gives 1; gaps below the maximum are not reused.
                        val newId = (newList.maxOfOrNull { it.id } ?: 0L) + 1
                        newList.add(ThreadQuickFilterEntry(newId, newTrimmed, mode))
                        manager.save(boardId, newList)
                    }
                }
                dismiss()
            }
        )
    }
}
