package jp.lorvavan.a2chMate.ui.boardlist

import common.Board
import java.util.Comparator

/**
 * Orders boards by count, highest first.
 */
class BoardCountComparator<T> : Comparator<T> {
    /**
     * The arguments are swapped so larger counts sort first, e.g. 5 before 2. Both arguments must
     * be Board.
     */
    override fun compare(p0: T, p1: T): Int {
        return compareValues((p1 as Board).count, (p0 as Board).count)
    }
}
