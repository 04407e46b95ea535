package o

/** A stored thread of a backup's database as the backup preview lists it. */
data class BookmarkItem(
    val id: Long,
    val title: String,
    val name: String,
    val created: Long,
    val resCount: Int,
    val serverResCount: Int,
    val readCount: Int,
    val access: Long,
    val bookmarkOrder: Int,
    val flag: Int,
    val state: Int,
    val posted: Long,
) : BackupPreview.Item
