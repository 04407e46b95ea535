/*
 * Copies a history thread's fields unchanged, one to one, into a home list ThreadItem.
 */
package common

object HomeItems {
    /** The home item of a history thread. */
    @JvmStatic
    fun fromHistory(history: ThreadHistory): HomeItem.ThreadItem = HomeItem.ThreadItem(
        history.id,
        history.title,
        history.boardId,
        history.threadKey,
        history.resCount,
        history.readCount,
        history.newCount,
        history.intent,
    )
}
