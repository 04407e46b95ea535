package common

import android.content.Intent
import jp.lorvavan.a2chMate.client.BoardID

/** An item of the home list. */
sealed class HomeItem {
    /** A thread of the history. */
    data class ThreadItem(
        val id: Long,
        val title: String,
        val boardId: BoardID,
        val threadKey: Long,
        val resCount: Int,
        val readCount: Int,
        val newCount: Int,
        val intent: Intent,
    ) : HomeItem()

    /** A link that searches the text, on the thread search service (FF2CH) or in the saved logs (LOCAL). */
    data class SearchLink(val title: String, val target: Target, val text: String) : HomeItem() {
        enum class Target { FF2CH, LOCAL }
    }

    /** A board; favourite when favoriteOrder > 0. */
    data class BoardItem(
        val title: String,
        val boardId: BoardID,
        val favoriteOrder: Int,
        val checked: Boolean,
    ) : HomeItem()

    /** The favourite boards, shown as one group. */
    data class FavoriteGroup(val title: String, val boards: List<FavoriteBoard>) : HomeItem()
}
