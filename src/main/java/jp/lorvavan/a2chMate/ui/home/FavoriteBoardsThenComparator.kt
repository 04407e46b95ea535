package jp.lorvavan.a2chMate.ui.home

import common.Board

/** By the given order, then by name (case ignored). */
class FavoriteBoardsThenComparator(private val first: Comparator<Board>) : Comparator<Board> {
    override fun compare(a: Board, b: Board): Int =
        first.compare(a, b).takeIf { it != 0 } ?: String.CASE_INSENSITIVE_ORDER.compare(a.name, b.name)
}
