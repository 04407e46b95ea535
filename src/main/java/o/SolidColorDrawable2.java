/*
 * Fills its whole bounds with one color held in a shared SolidColorState, which also carries the
 * paint, a base color and an intrinsic width. setAlpha scales the base color's alpha and stores
 * the result in the state, so every drawable still sharing that state sees the change until mutate
 * gives one its own copy. Drawing is skipped when the current alpha is zero.
 */
package o;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public final class SolidColorDrawable2 extends Drawable {
    private boolean mutated;
    private SolidColorState state;

    public SolidColorDrawable2(final int n, final int n2) {
        this(new SolidColorState(new Paint() {
            {
                this.setStyle(Style.FILL);
            }
        }, n, n2));
    }

    SolidColorDrawable2(final SolidColorState state) {
        this.state = state;
    }

    @Override
    public final void draw(final Canvas canvas) {
        if (this.state.currentColor >>> 24 != 0) {
            final Rect bounds = this.getBounds();
            this.state.paint.setColor(this.state.currentColor);
            canvas.drawRect(bounds, this.state.paint);
        }
    }

    @Override
    public final ConstantState getConstantState() {
        return this.state;
    }

    @Override
    public final int getIntrinsicWidth() {
        return this.state.width;
    }

    @Override
    public final int getOpacity() {
        // Reads the alpha byte of baseColor: 255 gives OPAQUE (-1), 0 gives TRANSPARENT (-2),
        // anything else TRANSLUCENT (-3).
        switch (this.state.baseColor >>> 24) {
            default: {
                return -3;
            }
            case 255: {
                return -1;
            }
            case 0: {
                return -2;
            }
        }
    }

    @Override
    public final Drawable mutate() {
        if (!this.mutated && super.mutate() == this) {
            // The copy shares the same Paint and keeps any alpha already applied through
            // currentColor.
            this.state = new SolidColorState(this.state);
            this.mutated = true;
        }
        return super.mutate();
    }

    @Override
    public final void setAlpha(final int n) {
        final int n2 = this.state.baseColor;
        final int n3 = this.state.baseColor;
        // Adding n >> 7 maps 0..255 onto 0..256, so alpha 255 leaves the base alpha whole. E.g.
        // base alpha 255, n 128: n5 is 129 and 255*129 >> 8 = 128; n 255: n5 is 256, result 255.
        // The RGB bits of baseColor are kept.
        final int n4 = n >> 7;
        final int n5 = n + n4;
        final int n6 = n2 & 0xFFFFFF | (n3 >>> 24) * n5 >> 8 << 24;
        // Invalidates only on a real change, so an unchanged alpha causes no redraw.
        if (this.state.currentColor != n6) {
            this.state.currentColor = n6;
            this.invalidateSelf();
        }
    }

    @Override
    public final void setColorFilter(final ColorFilter colorFilter) {
    }

    static final class SolidColorState extends ConstantState
    {
        final Paint paint;
        /**
         * baseColor is the color given at construction and the source for every setAlpha result;
         * currentColor is what draw uses.
         */
        int baseColor;
        int currentColor;
        int width;

        public SolidColorState(final Paint paint, final int baseColor, final int width) {
            this.paint = paint;
            this.baseColor = baseColor;
            this.currentColor = baseColor;
            this.width = width;
        }

        public SolidColorState(final SolidColorState solidColorState) {
            this.paint = solidColorState.paint;
            this.baseColor = solidColorState.baseColor;
            this.currentColor = solidColorState.currentColor;
            this.width = solidColorState.width;
        }

        @Override
        public final int getChangingConfigurations() {
            return 0;
        }

        @Override
        public final Drawable newDrawable() {
            return new SolidColorDrawable2(this);
        }
    }
}
