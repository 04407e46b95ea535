package o

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * The scroll place of a RecyclerView taken at construction: the first visible row and how far its
 * top lies from the list's top. position and offset are null when the list shows no row or has no
 * linear layout manager.
 */
class ScrollState(recyclerView: RecyclerView) {
    val layoutManager: LinearLayoutManager? = recyclerView.layoutManager as? LinearLayoutManager
    val position: Int?
    val offset: Int?

    init {
        val first = layoutManager?.findFirstVisibleItemPosition() ?: RecyclerView.NO_POSITION
        val view = if (first != RecyclerView.NO_POSITION) layoutManager?.findViewByPosition(first) else null
        if (view != null) {
            position = first
            offset = view.top - recyclerView.paddingTop
        } else {
            position = null
            offset = null
        }
    }
}
