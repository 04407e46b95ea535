/*
 * Replaces the default scroll-into-view behaviour. When a child asks to be shown, the list scrolls
 * only as far as needed to bring the child's decorated bounds inside the padded area, and the
 * requested rectangle is ignored.
 */
package jp.lorvavan.a2chMate.view

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * LinearLayoutManager.requestChildRectangleOnScreen()を自前で実装。
 */
class MyLinearLayoutManager(context: Context) : LinearLayoutManager(context) {

    override fun requestChildRectangleOnScreen(
        parent: RecyclerView,
        child: View,
        rect: Rect,
        immediate: Boolean,
        focusedChildVisible: Boolean
    ): Boolean {
        val top = paddingTop
        val bottom = height - paddingBottom
        val childTop = getDecoratedTop(child)
        val childBottom = getDecoratedBottom(child)
        // The bottom check comes first. A child ending at 900 with bottom 800 gives 100 (scroll
        // down), and one starting at -40 with top 0 gives -40.
        val dist =
            if (childBottom > bottom) {
                childBottom - bottom
            } else if (childTop < top) {
                childTop - top
            } else {
                0
            }

        if (dist != 0) {
            if (immediate) {
                parent.scrollBy(0, dist)
            } else {
                parent.smoothScrollBy(0, dist)
            }
        }

        // Always reports the request as handled.
        return true
    }
}
