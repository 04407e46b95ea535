package common

import jp.lorvavan.a2chMate.client.BoardID

/** A favourite board in the home's favourites group. */
data class FavoriteBoard(val id: BoardID, val title: String, val favoriteOrder: Int)
