package o

/**
 * What the exclude-list screen shows: the list being edited, the favourites it matches, an error
 * from the last match, and whether the list was saved.
 */
data class ExcludeListState(
    val text: String? = null,
    val excludedThreads: String = "",
    val errorMessage: String? = null,
    val isSaved: Boolean = false,
)
