package o;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * The grid of recent tabs on the new-tab page (TabListFragment). It remembers its column count and
 * can draw a one-pixel border around every cell.
 */
public class TabGridView extends GridView {
    /** the count last given to setNumColumns */
    public int numColumns;
    private boolean drawBorder;
    private final Paint borderPaint = new Paint();

    public TabGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(ThemeStyle.from(context).textPrimaryColor);
        borderPaint.setAlpha(0x4c);
    }

    @Override
    public void setNumColumns(int numColumns) {
        super.setNumColumns(numColumns);
        this.numColumns = numColumns;
    }

    public void setDrawBorder(boolean drawBorder) {
        if (this.drawBorder != drawBorder) {
            this.drawBorder = drawBorder;
            setWillNotDraw(!drawBorder);
            invalidate();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (drawBorder) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                canvas.drawRect(child.getLeft(), child.getTop(), child.getRight() - 1, child.getBottom() - 1, borderPaint);
            }
        }
    }
}
