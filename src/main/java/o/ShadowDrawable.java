/*
 * Draws the shape again on every draw() call, filling a reused RectF from the current bounds.
 * getConstantState makes copies from the same insets array, radius and color.
 */
package o;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * A rounded rectangle filled with one color over the whole bounds (a ripple's mask, the list's
 * overlay box), reporting the given insets as its padding: four values are left, top, right and
 * bottom, two are horizontal and vertical.
 */
public final class ShadowDrawable extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final int[] insets;
    private final float radius;
    private final int color;

    public ShadowDrawable(int[] insets, float radius, int color) {
        this.insets = insets;
        this.radius = radius;
        this.color = color;
        paint.setColor(color);
    }

    @Override
    public void draw(Canvas canvas) {
        rect.set(getBounds());
        canvas.drawRoundRect(rect, radius, radius, paint);
    }

    @Override
    public boolean getPadding(Rect padding) {
        // With fewer than four values, the first two are used for both sides: {8, 4} gives left 8,
        // top 4, right 8, bottom 4.
        if (insets.length >= 4) {
            padding.set(insets[0], insets[1], insets[2], insets[3]);
        } else {
            padding.set(insets[0], insets[1], insets[0], insets[1]);
        }
        return true;
    }

    @Override
    public void setAlpha(int alpha) {
        // The requested alpha is scaled by the color's own alpha. For a color with alpha 128,
        // setAlpha(255) keeps 128, and setAlpha(128) gives round(128 * 128 / 255) = 64.
        paint.setAlpha(Math.round(alpha * (color >>> 24) / 255f));
        invalidateSelf();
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
                // A copy starts from the original color's alpha and has no color filter, even when
                // the source had either changed.
                return new ShadowDrawable(insets, radius, color);
            }

            @Override
            public int getChangingConfigurations() {
                return 0;
            }
        };
    }
}
