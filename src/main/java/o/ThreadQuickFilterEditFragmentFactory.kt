package o

import androidx.fragment.app.Fragment
import jp.lorvavan.a2chMate.R
import jp.lorvavan.a2chMate.client.BoardID

/** Makes the dialog that edits one of a board's quick filters (kept under its id). */
class ThreadQuickFilterEditFragmentFactory(
    private val boardId: BoardID,
    private val entry: ThreadQuickFilterEntry,
) : () -> Fragment {
    override fun invoke(): Fragment =
        ThreadQuickFilterAddFragmentFactory(boardId, entry.text, entry.mode).invoke().apply {
            requireArguments().putLong("editId", entry.id)
            requireArguments().putInt("titleRes", R.string.quick_filter_edit_title)
        }
}
