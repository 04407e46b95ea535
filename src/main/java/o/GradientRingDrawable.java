/*
 * Draws a rounded rectangle filled with one vertical gradient and outlined with another. setBounds
 * must run before draw, because it computes the stroke and fill rectangles and builds both shaders
 * that draw reuses. The Paint, padding, stroke width, corner radius and color pairs live in a
 * RingState shared through getConstantState, and mutate gives this drawable its own RingState.
 * Each color array is read at indices 0 and 1, and the padding array likewise.
 */
package o;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

public final class GradientRingDrawable extends Drawable {
    private Shader fillShader;
    private RectF fillBounds = new RectF();
    private boolean mutated;
    private Shader strokeShader;
    private RectF strokeBounds = new RectF();
    private RingState state;
    private RectF bounds = new RectF();

    /**
     * The shared state behind every drawable made from it; newDrawable builds a new drawable on
     * this same instance.
     */
    static final class RingState extends ConstantState {
        final Paint paint;
        final float cornerRadius;
        final float strokeWidth;
        final int[] padding;
        final int[] strokeColors;
        final int[] fillColors;

        public RingState(Paint paint, int[] padding, float strokeWidth, float cornerRadius, int[] strokeColors, int[] fillColors) {
            this.paint = paint;
            this.padding = padding;
            this.cornerRadius = cornerRadius;
            this.strokeWidth = strokeWidth;
            this.strokeColors = strokeColors;
            this.fillColors = fillColors;
        }

        public RingState(RingState other) {
            this(other.paint, other.padding, other.strokeWidth, other.cornerRadius, other.strokeColors, other.fillColors);
        }

        public final Drawable newDrawable() {
            return new GradientRingDrawable(this, (byte) 0);
        }

        public final int getChangingConfigurations() {
            return 0;
        }
    }

    GradientRingDrawable(RingState state, byte unused) {
        this(state);
    }

    private GradientRingDrawable(RingState state) {
        this.state = state;
    }

    public GradientRingDrawable(int[] padding, float strokeWidth, float cornerRadius, int[] strokeColors, int[] fillColors) {
        this.state = new RingState(new Paint(), padding, strokeWidth, cornerRadius, strokeColors, fillColors);
        this.state.paint.setAntiAlias(true);
    }

    public final int getOpacity() {
        // -3 is PixelFormat.TRANSLUCENT.
        return -3;
    }

    /**
     * padding[0] is used for left and right and padding[1] for top and bottom; for example {8, 4}
     * gives a Rect of 8, 4, 8, 4.
     */
    public final boolean getPadding(Rect rect) {
        int[] padding = this.state.padding;
        int horizontal = padding[0];
        int vertical = padding[1];
        rect.set(horizontal, vertical, horizontal, vertical);
        return true;
    }

    public final void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        RingState state = this.state;
        this.bounds.set((float) left, (float) top, (float) right, (float) bottom);
        this.strokeBounds.set(this.bounds);
        // keep the whole stroke inside the bounds
        this.strokeBounds.inset(state.strokeWidth / 2.0f, state.strokeWidth / 2.0f);
        // The stroke gradient runs top to bottom across the full stroke rectangle.
        this.strokeShader = new LinearGradient(this.strokeBounds.left, this.strokeBounds.top, this.strokeBounds.left, this.strokeBounds.bottom, state.strokeColors[0], state.strokeColors[1], Shader.TileMode.CLAMP);
        this.fillBounds.set(this.strokeBounds);
        // The fill gradient spans only padding[1] pixels down from the top; CLAMP paints
        // everything below that in fillColors[1]. With top 2 and padding[1] 4 it ends at y 6.
        this.fillShader = new LinearGradient(this.fillBounds.left, this.fillBounds.top, this.fillBounds.left, this.fillBounds.top + ((float) state.padding[1]), state.fillColors[0], state.fillColors[1], Shader.TileMode.CLAMP);
    }

    public final void draw(Canvas canvas) {
        RingState state = this.state;
        Paint paint = state.paint;
        // The Paint is shared through the state, so each draw resets style, width and shader
        // before use.
        paint.setStrokeWidth(0.0f);
        paint.setStyle(Paint.Style.FILL);
        paint.setShader(this.fillShader);
        canvas.drawRoundRect(this.fillBounds, state.cornerRadius, state.cornerRadius, paint);
        paint.setShader(this.strokeShader);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(state.strokeWidth);
        // The stroke is drawn after the fill so the outline stays on top.
        canvas.drawRoundRect(this.strokeBounds, state.cornerRadius, state.cornerRadius, paint);
    }

    public final void setAlpha(int i) {
    }

    public final void setColorFilter(ColorFilter colorFilter) {
    }

    public final ConstantState getConstantState() {
        return this.state;
    }

    public final Drawable mutate() {
        // The first call that gets this drawable back from super.mutate swaps in a new RingState
        // built from the current fields; the flag keeps later calls from doing it again.
        if (!this.mutated && super.mutate() == this) {
            this.mutated = true;
            this.state = new RingState(this.state);
        }
        return super.mutate();
    }
}
