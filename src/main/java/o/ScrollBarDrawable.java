package o;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * The lists' scroll bar thumb: a rounded bar {@code thickness} px wide in the theme's scroll bar
 * color, {@code margin} px from the list's edge. A view that sets {@link #bounds} (its own size)
 * learns through {@link #dirty}/{@link #dirtyBounds} where the thumb was drawn before it moved,
 * so that region is repainted.
 */
public final class ScrollBarDrawable extends Drawable {
    public Rect bounds;
    public Rect dirtyBounds;
    public boolean dirty;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final Rect lastDrawn = new Rect();
    private final int color;
    final int thickness;
    final int margin;

    public ScrollBarDrawable(int color, int thickness, int margin) {
        this.color = color;
        this.thickness = thickness;
        this.margin = margin;
        paint.setColor(color);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float right = b.right - (b.width() > thickness ? (b.width() - thickness) / 2f : 0);
        rect.set(right - thickness, b.top, right, b.bottom);
        canvas.drawRoundRect(rect, thickness / 2f, thickness / 2f, paint);
        if (bounds != null && !b.equals(lastDrawn)) {
            dirtyBounds.set(lastDrawn);
            dirtyBounds.union(b);
            if (dirtyBounds.intersect(bounds)) {
                dirty = true;
            }
            lastDrawn.set(b);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return thickness + margin * 2;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(Math.round(alpha * (color >>> 24) / 255f));
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public ConstantState getConstantState() {
        return new ConstantState() {
            @Override
            public Drawable newDrawable() {
                return new ScrollBarDrawable(color, thickness, margin);
            }

            @Override
            public int getChangingConfigurations() {
                return 0;
            }
        };
    }
}
