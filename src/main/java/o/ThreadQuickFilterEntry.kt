package o

/** One quick filter of a board: its id (unique on the board), text and mode. */
data class ThreadQuickFilterEntry(val id: Long, val text: String, val mode: ThreadQuickFilterMode)
