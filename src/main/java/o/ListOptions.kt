package o

import jp.lorvavan.a2chMate.ui.home.Board

/**
 * The home list as shown: its rows and the display options they are drawn with. Bit 8 of
 * hideItemAnimations turns the row animations off. The options flow given to HomeViewModel carries
 * no rows; the list it builds is a copy holding them.
 */
data class ListOptions(
    val rows: List<Board> = emptyList(),
    val hideItemAnimations: Int = 0,
)
