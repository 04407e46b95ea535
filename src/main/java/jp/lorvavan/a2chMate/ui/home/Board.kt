package jp.lorvavan.a2chMate.ui.home

import o.ThreadRecord

/**
 * One row of the home list: a thread of the bookmarks table. Every thread read is in the history;
 * a thread whose flag (its rating in stars) is above 0 is a favourite.
 */
data class Board(
    /** The row's _id. */
    val id: Long,
    /** The board id's text (the "name" column). */
    val boardKey: String,
    /** The thread key (the "created" column). */
    val threadKey: Long,
    val title: String,
    val resCount: Int,
    val serverResCount: Int,
    val readCount: Int,
    val rating: Int,
    /** The row's place in the history, 0 being the thread read last. */
    val historyOrder: Int,
) {
    /** Posts not read yet: the larger of the two res counts less the read count, never below 0. */
    val unreadCount: Int
        get() = maxOf(0, maxOf(resCount, serverResCount) - readCount)

    val isFavorite: Boolean
        get() = rating > 0

    companion object {
        @JvmStatic
        fun from(record: ThreadRecord, historyOrder: Int) = Board(
            record.id,
            record.name,
            record.created,
            record.title ?: "",
            record.resCount,
            record.serverResCount,
            record.readCount,
            record.flag.toInt(),
            historyOrder,
        )
    }
}
