package jp.lorvavan.a2chMate.ui.boardlist

import common.Board
import java.util.Comparator

/**
 * Uses the given comparator first and breaks ties by board name.
 */
class BoardNameThenComparator<T>(private val comparator: Comparator<T>) : Comparator<T> {
    override fun compare(p0: T, p1: T): Int {
        val compare = comparator.compare(p0, p1)
        // Names use String natural ordering, so the comparison is case-sensitive. Both arguments
        // must be Board.
        return if (compare != 0) compare else compareValues((p0 as Board).name, (p1 as Board).name)
    }
}
