/*
 * A list view whose rows the user reorders by long-pressing one, dragging and releasing. The
 * long-click listener arms a drag by setting dragFrom and dragTo. While armed, onTouchEvent takes
 * every touch, moves dragTo to the row under the finger, and on release clears both and passes the
 * two positions to the listener. dispatchDraw paints highlightPaint over the dragTo row.
 */
package o;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * A ListView whose rows can be reordered: a long press picks a row up, the row under the finger is
 * highlighted while dragging, and releasing reports the move to the OnItemDndListener, which
 * reorders the data. Written from its callers (keyword list, toolbar button lists).
 */
public class DndListView extends ListView {

    public interface OnItemDndListener {
        /** Moves the item at from to to; true when the move was handled. */
        boolean onItemDrop(int from, int to);
    }

    private boolean draggable;
    private OnItemDndListener dndListener;
    private final Paint highlightPaint = new Paint();
    private int dragFrom = INVALID_POSITION;
    private int dragTo = INVALID_POSITION;

    public DndListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        highlightPaint.setColor(0x40808080);
        setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning false leaves the long press to ListView's normal handling, so no drag
                // starts.
                if (!draggable || dndListener == null) {
                    return false;
                }
                dragFrom = position;
                dragTo = position;
                invalidate();
                return true;
            }
        });
    }

    public void setIsDraggable(boolean draggable) {
        this.draggable = draggable;
    }

    public void setDragHighlightColor(int color) {
        highlightPaint.setColor(color);
    }

    public void setOnItemDndListener(OnItemDndListener listener) {
        this.dndListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With no drag armed, scrolling and clicks go through unchanged.
        if (dragFrom == INVALID_POSITION) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE: {
                int position = pointToPosition((int) ev.getX(), (int) ev.getY());
                // A point between rows or outside the list keeps the last target, so releasing
                // there drops onto the last row hovered.
                if (position != INVALID_POSITION && position != dragTo) {
                    dragTo = position;
                    invalidate();
                }
                return true;
            }
            case MotionEvent.ACTION_UP: {
                int from = dragFrom;
                int to = dragTo;
                // The drag is cleared before the listener runs, and onItemDrop's return value is
                // ignored.
                dragFrom = INVALID_POSITION;
                dragTo = INVALID_POSITION;
                invalidate();
                if (from != to && dndListener != null) {
                    dndListener.onItemDrop(from, to);
                }
                return true;
            }
            // A cancel ends the drag without reporting a move.
            case MotionEvent.ACTION_CANCEL:
                dragFrom = INVALID_POSITION;
                dragTo = INVALID_POSITION;
                invalidate();
                return true;
            default:
                // Other actions are consumed while dragging, so they never reach the list's
                // scrolling.
                return true;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn after the children so the highlight lies on top of the row.
        super.dispatchDraw(canvas);
        if (dragTo != INVALID_POSITION) {
            // getChildAt counts visible children, so dragTo 12 with first visible 10 gives child
            // 2; a row scrolled away gives null.
            View row = getChildAt(dragTo - getFirstVisiblePosition());
            if (row != null) {
                canvas.drawRect(row.getLeft(), row.getTop(), row.getRight(), row.getBottom(), highlightPaint);
            }
        }
    }
}
