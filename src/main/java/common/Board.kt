package common

import jp.lorvavan.a2chMate.client.BoardID

/** A board of the board list: its id, its name and, for a favourite board, its rating (> 0). */
data class Board(val id: BoardID, val name: String, val favoriteOrder: Int)
