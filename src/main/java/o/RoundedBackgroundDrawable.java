/*
 * Draws a fixed rounded box into whatever bounds it is given, reusing one Paint and one RectF on
 * every draw. Alpha and the color filter are set on that shared paint. getConstantState lets the
 * framework clone the drawable, but only from the three constructor values, so a clone gets no
 * alpha or filter set on this one.
 */
package o;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * The context menu's background: a rounded rectangle in the fill color outlined with a 1 px line
 * in the border color (no outline when the border color is 0).
 */
public final class RoundedBackgroundDrawable extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final int fillColor;
    private final int borderColor;
    private final int cornerRadius;

    public RoundedBackgroundDrawable(int fillColor, int borderColor, int cornerRadius) {
        this.fillColor = fillColor;
        this.borderColor = borderColor;
        this.cornerRadius = cornerRadius;
    }

    @Override
    public void draw(Canvas canvas) {
        rect.set(getBounds());
        // The 1 px stroke is centered on the path. Insetting by half a pixel keeps it inside the
        // bounds: with bounds 0..100, the path sits at 0.5..99.5 and the stroke covers 0..1 and
        // 99..100, so no half of it is clipped.
        rect.inset(0.5f, 0.5f);
        // The style is set again on each draw because the stroke pass below leaves the shared
        // paint in STROKE.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(fillColor);
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
        if (borderColor != 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(1f);
            paint.setColor(borderColor);
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
        }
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

    @Override
    public ConstantState getConstantState() {
        return new ConstantState() {
            @Override
            public Drawable newDrawable() {
                return new RoundedBackgroundDrawable(fillColor, borderColor, cornerRadius);
            }

            @Override
            public int getChangingConfigurations() {
                return 0;
            }
        };
    }
}
