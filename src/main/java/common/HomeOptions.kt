package common

/**
 * The home list's display options: whether the favourite boards are put in front of the items.
 */
data class HomeOptions(val showFavoriteBoards: Boolean = true)
