/*
 * Shows a board span item as its resolved board name, and turns edited text back into a Kept item
 * that carries the same board kind.
 */
package jp.lorvavan.a2chMate.fragment

import common.BoardNameResolver
import common.SpanItem
import jp.lorvavan.a2chMate.RoidonApp

class BoardNameWriter internal constructor() : SpanItem.Writer() {

    private val boardNameResolver: BoardNameResolver = RoidonApp.get().boardNameResolver

    override fun format(item: SpanItem): CharSequence? {
        if (item is SpanItem.Board) {
            return boardNameResolver.resolve(item.kind)
        }
        return null
    }

    override fun parse(formatted: CharSequence, item: SpanItem): SpanItem? {
        // The item must be a SpanItem.Board, because any other type makes this cast throw.
        return SpanItem.Kept(formatted.toString(), (item as SpanItem.Board).kind)
    }
}
