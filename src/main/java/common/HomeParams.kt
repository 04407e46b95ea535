package common

/**
 * What a home section is built from: its kind (a list id) and place, the options, the board
 * catalog and the section's own list.
 */
data class HomeParams(
    val kind: Int,
    val position: Int,
    val options: HomeOptions,
    val catalog: BoardCatalog,
    val list: List<*>,
)
