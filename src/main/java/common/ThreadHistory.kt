package common

import android.content.Intent
import jp.lorvavan.a2chMate.client.BoardID

/**
 * A thread as the history keeps it (a row of the bookmarks table): its _id (-1 when it has none),
 * title, board, key, the res counts, rating, last access, read and new counts, state, last post
 * time, and the intent that opens it.
 */
data class ThreadHistory(
    val id: Long,
    val title: String,
    val boardId: BoardID,
    val threadKey: Long,
    val resCount: Int,
    val serverResCount: Int,
    val rating: Int,
    val access: Long,
    val readCount: Int,
    val newCount: Int,
    val state: Int,
    val posted: Long,
    val intent: Intent,
)
