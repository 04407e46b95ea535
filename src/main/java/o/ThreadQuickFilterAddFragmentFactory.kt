package o

import android.os.Bundle
import androidx.fragment.app.Fragment
import jp.lorvavan.a2chMate.client.BoardID
import jp.lorvavan.a2chMate.ui.threadlist.ThreadQuickFilterAddDialogFragment

/** Makes the dialog that adds a quick filter to a board, its field filled with [text] and [mode]. */
class ThreadQuickFilterAddFragmentFactory(
    private val boardId: BoardID,
    private val text: String,
    private val mode: ThreadQuickFilterMode,
) : () -> Fragment {
    override fun invoke(): Fragment = ThreadQuickFilterAddDialogFragment().apply {
        arguments = Bundle().apply {
            putParcelable("boardId", boardId)
            putString("initialText", text)
            putString("initialMode", mode.name)
        }
    }
}
