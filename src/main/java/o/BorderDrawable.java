/*
 * Draws a rounded-rectangle outline whose stroke is filled with a vertical two-color linear
 * gradient. Drawing parameters live in BorderState, which is the drawable's ConstantState, so
 * drawables created from it share stroke width, radius, colors, alpha and the Paint. setBounds
 * must run before draw: it computes the stroke rectangle and builds the gradient shader that draw
 * then applies. mutate swaps in a new state object once, so later alpha changes stop reaching
 * other drawables that hold the old state.
 */
package o;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

public final class BorderDrawable extends Drawable {
    private RectF strokeRect;
    private BorderState state;
    private Shader shader;
    private RectF boundsRect;
    private boolean mutated;

    /**
     * Package-level constructor used by BorderState.newDrawable; the byte argument is ignored and
     * only tells this signature apart from the private one.
     */
    BorderDrawable(BorderState state, byte marker) {
        this(state);
    }

    public BorderDrawable(float strokeWidth, float radius, int[] colors) {
        this.strokeRect = new RectF();
        this.boundsRect = new RectF();
        this.state = new BorderState(new Paint(), strokeWidth, radius, colors, 255);
    }

    private BorderDrawable(BorderState state) {
        this.strokeRect = new RectF();
        this.boundsRect = new RectF();
        this.state = state;
    }

    @Override
    public final void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        BorderState state = this.state;
        RectF bounds = this.boundsRect;
        RectF stroke = this.strokeRect;
        bounds.set(left, top, right, bottom);
        stroke.set(bounds);
        // Inset by half the stroke width so the stroke stays inside the bounds.
        stroke.inset(state.strokeWidth / 2.0F, state.strokeWidth / 2.0F);
        // The gradient runs top to bottom along the left edge, from colors[0] to colors[1], so
        // colors needs at least two entries or this throws; CLAMP keeps the end colors past the
        // rectangle. Example: bounds 0,0,100,40 with stroke width 4 give a stroke rect of
        // 2,2,98,38 and a gradient from y=2 to y=38.
        this.shader = new LinearGradient(stroke.left, stroke.top, stroke.left, stroke.bottom, state.colors[0], state.colors[1], Shader.TileMode.CLAMP);
    }

    @Override
    public final void draw(Canvas canvas) {
        BorderState state = this.state;
        Paint paint = state.paint;
        // The Paint belongs to the state and can be shared, so every draw resets alpha, shader,
        // style and width rather than relying on earlier settings.
        paint.setAlpha(state.alpha);
        paint.setShader(this.shader);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(state.strokeWidth);
        // A stroke is centered on the rectangle's edges, so with the half-width inset its outer
        // edge meets the bounds exactly.
        canvas.drawRoundRect(this.strokeRect, state.radius, state.radius, paint);
    }

    @Override
    public final int getOpacity() {
        // -3 is PixelFormat.TRANSLUCENT, since the rounded corners and the alpha leave pixels
        // partly transparent.
        return -3;
    }

    @Override
    public final void setAlpha(int alpha) {
        // Stored in the state, so until mutate is called every drawable sharing that state sees
        // the new alpha on its next draw.
        this.state.alpha = alpha;
    }

    @Override
    public final int getAlpha() {
        return this.state.alpha;
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public final ConstantState getConstantState() {
        return this.state;
    }

    @Override
    public final Drawable mutate() {
        // Runs once; the new state copies the values but keeps the same Paint and colors array
        // references.
        if(!this.mutated && super.mutate() == this) {
            this.state = new BorderState(this.state);
            this.mutated = true;
        }

        return this;
    }

    static final class BorderState extends ConstantState {
        final Paint paint;
        final float strokeWidth;
        final float radius;
        final int[] colors;
        /**
         * The only mutable field, an alpha from 0 to 255; the public constructor starts it at 255.
         */
        int alpha;

        public BorderState(Paint paint, float strokeWidth, float radius, int[] colors, int alpha) {
            this.paint = paint;
            this.paint.setAntiAlias(true);
            this.strokeWidth = strokeWidth;
            this.radius = radius;
            this.colors = colors;
            this.alpha = alpha;
        }

        public BorderState(BorderState other) {
            this(other.paint, other.strokeWidth, other.radius, other.colors, other.alpha);
        }

        @Override
        public final int getChangingConfigurations() {
            return 0;
        }

        @Override
        public final Drawable newDrawable() {
            return new BorderDrawable(this, (byte)0);
        }
    }
}
