package common

import o.DatabaseProvider

/** The board list as the boards table keeps it. */
class BoardRepository {
    /** Reads the boards table (call it off the main thread). */
    fun catalog(): BoardCatalog = BoardCatalog(DatabaseProvider.getStore().remoteSource)

    /** By name, case ignored. */
    class TitleComparator : Comparator<Board> {
        override fun compare(a: Board, b: Board): Int = String.CASE_INSENSITIVE_ORDER.compare(a.name, b.name)
    }

    /** By the given order, then by key. */
    class TitleThenComparator(private val first: Comparator<Board>) : Comparator<Board> {
        override fun compare(a: Board, b: Board): Int = first.compare(a, b).takeIf { it != 0 } ?: a.id.key.compareTo(b.id.key)
    }

    /** By key. */
    class KeyComparator : Comparator<Board> {
        override fun compare(a: Board, b: Board): Int = a.id.key.compareTo(b.id.key)
    }

    /** By the given order, then by name. */
    class KeyThenComparator(private val first: Comparator<Board>) : Comparator<Board> {
        override fun compare(a: Board, b: Board): Int = first.compare(a, b).takeIf { it != 0 } ?: a.name.compareTo(b.name)
    }
}
