/*
 * RecyclerView that paints a thin strip along its top or bottom edge when more items lie beyond
 * that edge. The strip uses the theme's dimenExtra color and is paddingScale tall.
 */
package o;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

public class StickyHeaderRecyclerView extends RecyclerView {

    private Paint borderPaint = new Paint();
    private ThemeStyle theme;

    public StickyHeaderRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        theme = ThemeStyle.from(context);
        borderPaint.setColor(theme.dimenExtra);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        float left = 0;
        float right = getWidth();
        View child;
        RecyclerView.ViewHolder holder;

        if ((child = findChildViewUnder(left, 0.0F)) != null) {
            holder = getChildViewHolder(child);
            // Draws the top strip when the child at the top-left is past adapter position 0 or
            // starts above the view. The && binds before the ||, so a negative top alone is
            // enough.
            if (holder != null && holder.getAbsoluteAdapterPosition() > 0 || child.getTop() < 0) {
                canvas.drawRect(left, 0f, right, theme.paddingScale, borderPaint);
            }
        }
        child = findChildViewUnder(left, (float) (getHeight() - 1));
        int itemCount = getAdapter() != null ? getAdapter().getItemCount() : 0;
        if (child != null) {
            holder = getChildViewHolder(child);
            // Draws the bottom strip when the child on the last pixel row is not the last item or
            // hangs past the bottom. A missing holder counts as position -1. With no adapter the
            // item count is 0, so the test is -1 < -1, which is false.
            if ((holder != null ? holder.getAbsoluteAdapterPosition() : -1) < itemCount - 1 ||
                    child.getBottom() > getHeight()) {
                canvas.drawRect(left, getHeight() - theme.paddingScale, right, getHeight(), borderPaint);
            }
        }
    }
}
