package o;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * Background of a themed toggle button: a rounded track in the faint color with an indicator bar
 * along its bottom in the state's color (the main color when checked, a dim one otherwise).
 */
public final class ToggleBackgroundDrawable extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final float density;
    private final int trackColor;
    private final int indicatorColor;

    public ToggleBackgroundDrawable(Context context, int trackColor, int indicatorColor) {
        this.density = context.getResources().getDisplayMetrics().density;
        this.trackColor = trackColor;
        this.indicatorColor = indicatorColor;
    }

    @Override
    public void draw(Canvas canvas) {
        float radius = 4 * density;
        float barHeight = 3 * density;
        float inset = 4 * density;
        rect.set(getBounds());
        paint.setColor(trackColor);
        canvas.drawRoundRect(rect, radius, radius, paint);
        rect.set(rect.left + inset, rect.bottom - inset - barHeight, rect.right - inset, rect.bottom - inset);
        paint.setColor(indicatorColor);
        canvas.drawRoundRect(rect, barHeight / 2, barHeight / 2, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
