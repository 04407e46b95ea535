/*
 * Formats a board span as its ID text and keeps that ID as state. Parsing then looks up the kept
 * ID in the board cache, so parse gives a result only after format has seen a Board.
 */
package jp.lorvavan.a2chMate.fragment

import common.BoardCache
import common.SpanItem
import jp.lorvavan.a2chMate.client.BoardID

class BoardTitleWriter internal constructor(private val boardCache: BoardCache) : SpanItem.Writer() {
    private var boardId: BoardID? = null

    override fun format(item: SpanItem): CharSequence? {
        if (item is SpanItem.Board) {
            boardId = item.boardId
            return item.boardId.toString()
        }
        return null
    }

    override fun parse(formatted: CharSequence, item: SpanItem): SpanItem? {
        // The formatted text is ignored. Null comes back when no Board has been formatted yet or
        // the ID has no cache entry.
        boardId?.let { id ->
            val find = boardCache.boardMap[id.toString()]
            if (find != null) {
                return SpanItem.Resolved(find.title,
                        id,
                        find.rating,
                        true)
            }
        }
        return null
    }
}
