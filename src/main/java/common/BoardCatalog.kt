package common

import o.BoardRecord
import o.RemoteSource

/** The boards table as read once: each row by its key (boardMap), in menu order. */
class BoardCatalog(source: RemoteSource) {
    val boardMap: Map<String, BoardRecord> = LinkedHashMap(source.scales)

    fun boards(): List<Board> = boardMap.values.map { BoardEntries.toBoard(it) }
}
