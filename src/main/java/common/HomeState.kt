package common

/**
 * The home list's state: its items, the list it shows (mode: a list id, 2 for search results),
 * whether it is being loaded, and the options it is drawn with.
 */
data class HomeState(
    val items: List<HomeItem> = emptyList(),
    val mode: Int = 0,
    val loading: Boolean = false,
    val options: HomeOptions = HomeOptions(),
)
