package app

/** One stored event of the event inbox (a row of the events table). */
data class EventItem(
    val id: Long,
    val title: String,
    val message: String,
    val url: String?,
    val time: Long,
    val read: Boolean,
)
