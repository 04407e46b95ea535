/*
 * Shows a board's quick filter list, collected from the manager's flow as Compose state so the
 * list redraws when the flow changes. Add and edit open further dialog fragments on
 * android.R.id.content through the parent fragment manager, while remove and move build a new list
 * from the flow's current value and pass it to manager.save.
 */
package jp.lorvavan.a2chMate.ui.threadlist

import android.os.Parcelable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import jp.lorvavan.a2chMate.client.BoardID
import o.ComposeDialogFragment
import javax.inject.Inject
import o.ThreadQuickFilterAddFragmentFactory
import o.ThreadQuickFilterEditFragmentFactory
import o.ThreadQuickFilterManager
import o.ThreadQuickFilterMode
import o.ThreadQuickFilterSettingContent
import o.addFragment

/**
 * スレクイックフィルタの編集・設定用ダイアログ
 */
class ThreadQuickFilterSettingDialogFragment : ComposeDialogFragment() {

    @Inject lateinit var manager: ThreadQuickFilterManager

    @Composable
    override fun Content() {
        // If the argument is missing or is not a BoardID, nothing is drawn.
        val boardId = requireArguments().getParcelable<Parcelable>("boardId") as? BoardID ?: return
        val entries = manager.flow(boardId).collectAsState().value

        ThreadQuickFilterSettingContent(
            entries = entries,
            onDismissRequest = { dismiss() },
            onEntryAdd = {
                parentFragmentManager.addFragment(
                    "threadQuickFilterAdd",
                    android.R.id.content,
                    ThreadQuickFilterAddFragmentFactory(boardId, "", ThreadQuickFilterMode.AIMAI)
                )
            },
            onEntryClick = { entry ->
                parentFragmentManager.addFragment(
                    "threadQuickFilterEdit_${entry.id}",
                    android.R.id.content,
                    ThreadQuickFilterEditFragmentFactory(boardId, entry)
                )
            },
            onEntryRemove = { id ->
                val current = manager.flow(boardId).value.filter { it.id != id }
                manager.save(boardId, current)
            },
            onEntryMove = { fromIndex, toIndex ->
                val current = manager.flow(boardId).value.toMutableList()
                if (fromIndex in current.indices && toIndex in 0..current.size && fromIndex != toIndex) {
                    val item = current.removeAt(fromIndex)
                    current.add(toIndex.coerceIn(0, current.size), item)
                    manager.save(boardId, current)
                }
            }
        )
    }
}
