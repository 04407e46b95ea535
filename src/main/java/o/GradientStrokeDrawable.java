/*
 * Draws a rounded rectangle with a vertical gradient fill and a vertical gradient outline, and
 * reports fixed padding to the view that uses it. GradientStrokeState holds the Paint, padding,
 * stroke width, radius and both color pairs, and serves as the ConstantState. setBounds must be
 * called before draw, since it derives the stroke and fill rectangles and creates both shaders.
 * draw paints the fill first and the stroke over it, using the one Paint held by the state.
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

public final class GradientStrokeDrawable extends Drawable {
    private RectF boundsRect;
    private RectF fillRect;
    private GradientStrokeState state;
    private Shader strokeShader;
    private Shader fillShader;
    private boolean mutated;
    private RectF strokeRect;

    /**
     * Package-level constructor used by GradientStrokeState.newDrawable; the byte argument is
     * ignored and only tells this signature apart from the private one.
     */
    GradientStrokeDrawable(GradientStrokeState state, byte marker) {
        this(state);
    }

    private GradientStrokeDrawable(GradientStrokeState state) {
        this.boundsRect = new RectF();
        this.strokeRect = new RectF();
        this.fillRect = new RectF();
        this.state = state;
    }

    /**
     * padding must hold at least two values, and strokeColors and fillColors at least two colors
     * each, because getPadding and setBounds read them by index.
     */
    public GradientStrokeDrawable(int[] padding, float strokeWidth, float radius, int[] strokeColors, int[] fillColors) {
        this.boundsRect = new RectF();
        this.strokeRect = new RectF();
        this.fillRect = new RectF();
        this.state = new GradientStrokeState(new Paint(), padding, strokeWidth, radius, strokeColors, fillColors);
    }

    @Override
    public final boolean getPadding(Rect padding) {
        GradientStrokeState state = this.state;
        // First value is the horizontal padding, second the vertical one.
        int horizontal = state.padding[0];
        int vertical = state.padding[1];
        // The horizontal value goes on left and right and the vertical value on top and bottom;
        // returning true tells the framework that padding applies. Example: padding {12, 6} gives
        // left 12, top 6, right 12, bottom 6.
        padding.set(horizontal, vertical, horizontal, vertical);
        return true;
    }

    @Override
    public final void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        GradientStrokeState state = this.state;
        RectF bounds = this.boundsRect;
        bounds.set(left, top, right, bottom);
        RectF stroke = this.strokeRect;
        stroke.set(bounds);
        // Insets by the full stroke width on each side, so the centered stroke leaves a gap of
        // half its width inside the bounds. Example: bounds 0,0,100,40 with width 4 give
        // 4,4,96,36, and the left stroke covers x=2 to x=6.
        stroke.inset(state.strokeWidth, state.strokeWidth);
        this.strokeShader = new LinearGradient(stroke.left, stroke.top, stroke.left, stroke.bottom, state.strokeColors[0], state.strokeColors[1], Shader.TileMode.CLAMP);
        RectF fill = this.fillRect;
        // The fill uses the same rectangle as the stroke, so the inner half of the stroke overlaps
        // the edge of the fill.
        fill.set(stroke);
        this.fillShader = new LinearGradient(fill.left, fill.top, fill.left, fill.bottom, state.fillColors[0], state.fillColors[1], Shader.TileMode.CLAMP);
    }

    @Override
    public final void draw(Canvas canvas) {
        GradientStrokeState state = this.state;
        Paint paint = state.paint;
        // Width 0 and FILL are set first because the shared Paint may still hold stroke settings
        // from the previous draw.
        paint.setStrokeWidth(0.0F);
        paint.setStyle(Paint.Style.FILL);
        paint.setShader(this.fillShader);
        // The fill is drawn before the stroke so that the outline stays on top.
        canvas.drawRoundRect(this.fillRect, state.radius, state.radius, paint);
        paint.setShader(this.strokeShader);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(state.strokeWidth);
        canvas.drawRoundRect(this.strokeRect, state.radius, state.radius, paint);
    }

    @Override
    public final int getOpacity() {
        // -3 is PixelFormat.TRANSLUCENT, since the corners outside the rounded rectangle stay
        // transparent.
        return -3;
    }

    @Override
    public final void setAlpha(int alpha) {
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public final Drawable mutate() {
        // Replaces the state once with a copy that holds the same Paint and arrays; every field is
        // final, so the copy only detaches the ConstantState object.
        if(!this.mutated && super.mutate() == this) {
            this.state = new GradientStrokeState(this.state);
            this.mutated = true;
        }

        return super.mutate();
    }

    @Override
    public final ConstantState getConstantState() {
        return this.state;
    }

    static final class GradientStrokeState extends ConstantState {
        final Paint paint;
        final int[] fillColors;
        final int[] padding;
        final int[] strokeColors;
        final float radius;
        final float strokeWidth;

        public GradientStrokeState(Paint paint, int[] padding, float strokeWidth, float radius, int[] strokeColors, int[] fillColors) {
            this.paint = paint;
            this.paint.setAntiAlias(true);
            this.padding = padding;
            this.strokeWidth = strokeWidth;
            this.radius = radius;
            this.strokeColors = strokeColors;
            this.fillColors = fillColors;
        }

        public GradientStrokeState(GradientStrokeState other) {
            this(other.paint, other.padding, other.strokeWidth, other.radius, other.strokeColors, other.fillColors);
        }

        @Override
        public final Drawable newDrawable() {
            return new GradientStrokeDrawable(this, (byte)0);
        }

        @Override
        public final int getChangingConfigurations() {
            return 0;
        }
    }
}
