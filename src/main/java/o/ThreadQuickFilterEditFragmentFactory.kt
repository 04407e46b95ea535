package o

import android.os.Bundle
import androidx.fragment.app.Fragment
import jp.lorvavan.a2chMate.R
import jp.lorvavan.a2chMate.client.BoardID
import jp.lorvavan.a2chMate.ui.threadlist.ThreadQuickFilterAddDialogFragment

/** Makes the dialog that edits one of a board's quick filters (kept under its id). */
class ThreadQuickFilterEditFragmentFactory(
    private val boardId: BoardID,
    private val entry: ThreadQuickFilterEntry,
) : () -> Fragment {
    override fun invoke(): Fragment = ThreadQuickFilterAddDialogFragment().apply {
        arguments = Bundle().apply {
            putParcelable("boardId", boardId)
            putString("initialText", entry.text)
            putString("initialMode", entry.mode.name)
            putLong("editId", entry.id)
            putInt("titleRes", R.string.quick_filter_edit_title)
        }
    }
}
