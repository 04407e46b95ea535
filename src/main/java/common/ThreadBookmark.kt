package common

import jp.lorvavan.a2chMate.client.BoardID

/**
 * A bookmarked thread: its title, key and counts, and the thread it points at (its board, and its
 * URL when the board's server is known).
 */
data class ThreadBookmark(
    val title: String,
    val threadKey: Long,
    val resCount: Int,
    val readCount: Int,
    val newCount: Int,
    val thread: Thread,
) {
    class Thread(val boardId: Lazy<BoardID>, private val urlOf: () -> String?) {
        fun url(): String? = urlOf()
    }
}
