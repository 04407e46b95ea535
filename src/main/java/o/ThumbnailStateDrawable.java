/*
 * Drawable that fills its bounds with a single ARGB color kept in a shareable ThumbnailState.
 * Drawables made from one state through newDrawable share its color until mutate gives one of them
 * its own copy. setAlpha rewrites the current color from the original color, and getOpacity is
 * derived from the original color's alpha.
 */
package o;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class ThumbnailStateDrawable extends Drawable {
    private boolean mutated;
    private ThumbnailState state;

    static final class ThumbnailState extends Drawable.ConstantState {
        final Paint paint;
        /**
         * originalColor keeps the color given at construction, so repeated setAlpha calls scale
         * from it instead of compounding.
         */
        int originalColor;
        int color;

        @Override
        public final int getChangingConfigurations() {
            return 0;
        }

        public ThumbnailState(ThumbnailState thumbnailState) {
            // The copy shares the Paint, which works because draw sets the paint color from the
            // state before every fill.
            this.paint = thumbnailState.paint;
            this.originalColor = thumbnailState.originalColor;
            this.color = thumbnailState.color;
        }

        public ThumbnailState(Paint paint, int i) {
            this.paint = paint;
            this.originalColor = i;
            this.color = i;
        }

        @Override
        public final Drawable newDrawable() {
            return new ThumbnailStateDrawable(this);
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    public ThumbnailStateDrawable(int i) {
        this(new ThumbnailState(new Paint(), i));
    }

    ThumbnailStateDrawable(ThumbnailState thumbnailState) {
        this.state = thumbnailState;
    }

    @Override
    public void draw(Canvas canvas) {
        // A color whose alpha byte is zero draws nothing.
        if ((this.state.color >>> 24) != 0) {
            Rect bounds = getBounds();
            this.state.paint.setColor(this.state.color);
            canvas.drawRect(bounds, this.state.paint);
        }
    }

    @Override
    public int getOpacity() {
        int i = this.state.originalColor >>> 24;
        if (i == 0) {
            // The values -2, -3 and -1 are PixelFormat TRANSPARENT, TRANSLUCENT and OPAQUE, chosen
            // for an original alpha of 0, anything in between, and 255.
            return -2;
        }
        if (i != 255) {
            return -3;
        }
        return -1;
    }

    @Override
    public void setAlpha(int i) {
        // scale the original alpha by the requested alpha, keep the RGB part
        int originalColor = ((((this.state.originalColor >>> 24) * (i + (i >> 7))) >> 8) << 24) | ((this.state.originalColor << 8) >>> 8);
        // Adding i >> 7 maps 0–255 onto 0–256 so full alpha stays exact. An original alpha of 255
        // with i = 128 gives 255*129>>8 = 128, and i = 255 gives 255*256>>8 = 255. Invalidation
        // happens only when the color actually changes.
        if (this.state.color != originalColor) {
            this.state.color = originalColor;
            invalidateSelf();
        }
    }

    @Override
    public Drawable mutate() {
        // super.mutate() returns this for a plain Drawable, and the mutated flag makes the state
        // copy happen once. After that, this drawable's setAlpha no longer affects others that
        // share the old state.
        if (!(this.mutated || super.mutate() != this)) {
            this.state = new ThumbnailState(this.state);
            this.mutated = true;
        }
        return super.mutate();
    }

    @Override
    public Drawable.ConstantState getConstantState() {
        return this.state;
    }
}
