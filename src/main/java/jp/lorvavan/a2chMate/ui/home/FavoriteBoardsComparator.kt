package jp.lorvavan.a2chMate.ui.home

import common.Board

/** Favourite boards, the highest rated first. */
class FavoriteBoardsComparator : Comparator<Board> {
    override fun compare(a: Board, b: Board): Int = b.favoriteOrder.compareTo(a.favoriteOrder)
}
