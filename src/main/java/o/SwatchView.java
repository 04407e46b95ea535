/*
 * A checkable button that paints one swatch, either a circle whose size shows a stroke radius or a
 * filled square in a color. Attributes supply the radius, style and color, and onDraw insets the
 * content by 4dp on each side. For translucent circle colors, a transparency grid clipped to the
 * circle is drawn first and cached in cachedBitmap. setStyle drops that cache, while setColor only
 * redraws.
 */
package o;

import jp.lorvavan.a2chMate.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

public class SwatchView extends CheckableImageButton {

    /**
     * Extra margin inside the padding, 4dp in pixels (8px at density 2).
     */
    private int inset;
    /**
     * Stroke radius in dp; -1, the default, sizes the circle to half the content width.
     */
    public int radius;
    private int color;
    private Paint paint;
    /**
     * 0 draws a radius circle, 1 a filled square with a black outline and 2 a filled square
     * without one; any other value draws nothing extra.
     */
    private int style;
    private Bitmap cachedBitmap;

    public SwatchView(final Context context, final AttributeSet set) {
        super(context, set);
        final TypedArray obtainStyledAttributes = context.obtainStyledAttributes(set, R.styleable.SwatchView);
        this.radius = obtainStyledAttributes.getInteger(R.styleable.SwatchView_radius, -1);
        this.style = obtainStyledAttributes.getInt(R.styleable.SwatchView_drawStyle, 0);
        this.color = obtainStyledAttributes.getInt(R.styleable.SwatchView_color, 0);
        obtainStyledAttributes.recycle();
        (this.paint = new Paint()).setAntiAlias(true);
        final float density = context.getResources().getDisplayMetrics().density;
        // The outline is one pixel wider than a dp, for example 3px at density 2.
        this.paint.setStrokeWidth(density + 1.0f);
        this.inset = (int)(density * 4.0f);
        this.setWillNotDraw(false);
    }

    public void setStyle(final int style) {
        if (this.style != style) {
            this.style = style;
            if (this.cachedBitmap != null) {
                this.cachedBitmap = null;
            }
            this.invalidate();
        }
    }

    public void setColor(final int color) {
        if (this.color != color) {
            this.color = color;
            this.invalidate();
        }
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        final int left = this.getPaddingLeft() + this.inset;
        final int top = this.getPaddingTop() + this.inset;
        final int right = this.getWidth() - this.getPaddingRight() - this.inset;
        final int bottom = this.getHeight() - this.getPaddingBottom() - this.inset;
        switch (this.style) {
            case 1: {
                this.paint.setColor(this.color);
                this.paint.setStyle(Paint.Style.FILL);
                canvas.drawRect((float)left, (float)top, (float)right, (float)bottom, this.paint);
                this.paint.setStyle(Paint.Style.STROKE);
                this.paint.setColor(-16777216);
                canvas.drawRect((float)left, (float)top, (float)right, (float)bottom, this.paint);
                break;
            }
            case 2: {
                this.paint.setColor(this.color);
                this.paint.setStyle(Paint.Style.FILL);
                canvas.drawRect((float)left, (float)top, (float)right, (float)bottom, this.paint);
                break;
            }
            case 0: {
                // Converts the radius from dp to pixels: radius 5 at density 2 gives 10px.
                int radiusPx = (int)(this.radius * this.getResources().getDisplayMetrics().density);
                // A radius of -1 means half the content width
                if (this.radius == -1) {
                    // Example: a 100px wide view with no padding at density 2 has left 8 and right
                    // 92, so the radius is 42px.
                    radiusPx = (right - left) / 2;
                }
                if (radiusPx == 0) {
                    // Keeps a minimum radius of one pixel, so a zero radius still draws a dot.
                    radiusPx = 1;
                }
                if (Color.alpha(this.color) != 255) {
                    // Background drawable clipped to the circle, shown under translucent colors
                    if (this.cachedBitmap == null) {
                        final int centerX = left + (right - left) / 2;
                        final int centerY = top + (bottom - top) / 2;
                        final Canvas maskCanvas = new Canvas();
                        final Bitmap bitmap = Bitmap.createBitmap(this.getWidth(), this.getHeight(), Bitmap.Config.ARGB_8888);
                        // The mask starts opaque white and then has the circle cleared out, so it
                        // is opaque only outside the circle.
                        bitmap.eraseColor(-1);
                        maskCanvas.setBitmap(bitmap);
                        this.paint.setColor(-1);
                        this.paint.setStyle(Paint.Style.FILL);
                        this.paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                        maskCanvas.drawCircle((float)centerX, (float)centerY, (float)radiusPx, this.paint);
                        final Drawable drawable = TransparencyGrid.createDrawable(this.getContext());
                        drawable.setBounds(0, 0, this.getWidth(), this.getHeight());
                        this.cachedBitmap = Bitmap.createBitmap(this.getWidth(), this.getHeight(), Bitmap.Config.ARGB_8888);
                        final Canvas cacheCanvas = new Canvas(this.cachedBitmap);
                        this.paint.setColor(-1);
                        drawable.draw(cacheCanvas);
                        this.paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
                        // DST_OUT with the mask erases the grid wherever the mask is opaque,
                        // leaving the grid only inside the circle.
                        cacheCanvas.drawBitmap(bitmap, 0.0f, 0.0f, this.paint);
                        this.paint.setXfermode(null);
                        // The mask is needed only to build the cache.
                        bitmap.recycle();
                    }
                    // The cache is reused on later draws until setStyle clears it, at the view
                    // size it was first built with.
                    canvas.drawBitmap(this.cachedBitmap, 0.0f, 0.0f, this.paint);
                }
                this.paint.setColor(this.color);
                this.paint.setStyle(Paint.Style.FILL);
                final float centerX = left + (right - left) / 2;
                final float centerY = top + (bottom - top) / 2;
                canvas.drawCircle(centerX, centerY, (float)radiusPx, this.paint);
                // -16777216 is opaque black (0xFF000000), used for the outline.
                this.paint.setColor(-16777216);
                this.paint.setStyle(Paint.Style.STROKE);
                canvas.drawCircle(centerX, centerY, (float)radiusPx, this.paint);
                break;
            }
        }
    }
}
