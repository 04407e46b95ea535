/*
 * Paints one filled bar of the given color along the bottom of the bounds. It runs from x =
 * insets[0] to bounds.right - insets[0], strokeWidth tall, with its bottom edge insets[1] above
 * bounds.bottom. The same insets are reported as padding. The settings sit in a State that is also
 * returned as the ConstantState, so drawables created from it share one State until mutate gives
 * this drawable its own.
 */
package o;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public final class InsetStrokeDrawable extends Drawable {
    private boolean mutated;
    private State state;

    public final int getOpacity() { return -3; }

    public final void setAlpha(int i) { }

    public final void setColorFilter(ColorFilter colorFilter) { }

    static final class State extends ConstantState {
        final float strokeWidth;
        final int color;
        final int[] insets;
        final Paint paint;

        public State(Paint paint, int[] iArr, float f, int i) {
            this.paint = paint;
            this.insets = iArr;
            this.strokeWidth = f;
            this.color = i;
        }

        public State(State state) {
            this(state.paint, state.insets, state.strokeWidth, state.color);
        }

        public final Drawable newDrawable() {
            return new InsetStrokeDrawable(this, (byte) 0);
        }

        public final int getChangingConfigurations() {
            return 0;
        }
    }

    public final boolean getPadding(Rect rect) {
        // Reports insets[0] on left and right and insets[1] on top and bottom; returning true says
        // the padding applies.
        int horizontal = this.state.insets[0];
        int vertical = this.state.insets[1];
        rect.set(horizontal, vertical, horizontal, vertical);
        return true;
    }

    public InsetStrokeDrawable(int[] iArr, float f, int i) {
        this.state = new State(new Paint(), iArr, f, i);
        this.state.paint.setAntiAlias(true);
    }

    public final void draw(Canvas canvas) {
        State state = this.state;
        Rect bounds = getBounds();
        Paint paint = state.paint;
        paint.setColor(this.state.color);
        // With bounds.bottom 100, insets {8, 4} and strokeWidth 2, the bar spans y 94 to 96.
        canvas.drawRect(
                this.state.insets[0],
                (bounds.bottom - this.state.insets[1]) - this.state.strokeWidth,
                bounds.right - this.state.insets[0],
                bounds.bottom - this.state.insets[1],
                paint);
    }

    public final ConstantState getConstantState() {
        return this.state;
    }

    public final Drawable mutate() {
        // The mutated flag makes the State get replaced only once, however often mutate is called.
        if (!this.mutated && super.mutate() == this) {
            this.mutated = true;
            this.state = new State(this.state);
        }
        return super.mutate();
    }

    InsetStrokeDrawable(State state, byte b) {
        this(state);
    }

    private InsetStrokeDrawable(State state) {
        this.state = state;
    }
}
