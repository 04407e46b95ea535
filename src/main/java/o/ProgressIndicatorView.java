package o;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A tab label. While its page loads (0 < progress < max) a thin bar along the bottom edge shows
 * how far it got; the active tab is drawn selected, and a removable tab gets a close mark at its
 * right edge.
 */
public class ProgressIndicatorView extends AppCompatTextView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress;
    private int max;
    private boolean removable;

    public ProgressIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
    }

    public void setProgressValue(int progress, int max) {
        if (this.progress != progress || this.max != max) {
            this.progress = progress;
            this.max = max;
            invalidate();
        }
    }

    public void setActive(boolean active) {
        setSelected(active);
    }

    public void setRemovable(boolean removable) {
        if (this.removable != removable) {
            this.removable = removable;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        paint.setColor(getCurrentTextColor());
        if (max > 0 && progress > 0 && progress < max) {
            float barHeight = 2 * density;
            canvas.drawRect(0, getHeight() - barHeight, getWidth() * (float) progress / max, getHeight(), paint);
        }
        if (removable) {
            // A small "x" centred vertically, 8dp wide, inside the right padding.
            float half = 4 * density;
            float cx = getWidth() - getPaddingRight() / 2f - half;
            float cy = getHeight() / 2f;
            paint.setStrokeWidth(density);
            canvas.drawLine(cx - half, cy - half, cx + half, cy + half, paint);
            canvas.drawLine(cx - half, cy + half, cx + half, cy - half, paint);
        }
    }
}
