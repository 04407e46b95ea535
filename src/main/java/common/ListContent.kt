package common

import jp.lorvavan.a2chMate.ui.home.Board

/**
 * The bookmarks table as read once, in history order (the thread read last first).
 */
data class ListContent(val rows: List<Board>) {
    /** The unread posts of all rows together. */
    val unreadCount: Int
        get() = rows.sumOf { it.unreadCount }
}
