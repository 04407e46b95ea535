package o

/** A row of the bookmarks table as the backup preview's query reads it. */
data class BookmarkRow(
    val id: Long,
    val title: String,
    val name: String,
    val created: Long,
    val resCount: Int,
    val serverResCount: Int,
    val readCount: Int,
    val access: Long,
    val bookmarkOrder: Int?,
    val flag: Int,
    val state: Int,
    val posted: Long,
)
