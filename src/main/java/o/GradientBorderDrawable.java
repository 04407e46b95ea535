/*
 * Drawable whose geometry is computed in setBounds and reused by draw, while the colors, strip
 * height and Paint live in a BorderState. newDrawable creates drawables that share that state, and
 * mutate gives this drawable its own copy the first time it is called.
 */
package o;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * Fills the bounds with a solid color and fades a bottom strip of height stripHeight. The strip is also
 * reported as bottom padding.
 */
public final class GradientBorderDrawable extends Drawable {
    private Shader gradient;
    private boolean mutated;
    private BorderState state;
    /**
     * Before the first setBounds both rects are empty and the gradient is null, so draw paints
     * nothing.
     */
    private Rect topRect = new Rect();
    private Rect bottomRect = new Rect();

    public GradientBorderDrawable(int n, int n2, int n3) {
        this.state = new BorderState(new Paint(), n, n2, n3);
    }

    private GradientBorderDrawable(BorderState constantState) {
        this.state = constantState;
    }

    @Override
    public final void setBounds(int n, int n2, int n3, int n4) {
        super.setBounds(n, n2, n3, n4);
        BorderState constantState = this.state;
        // For example, bounds (0,0,100,50) with stripHeight=10 give a solid area over y 0..40 and a strip
        // over y 40..50.
        this.topRect.set(n, n2, n3, n4 - constantState.stripHeight);
        this.bottomRect.set(n, n4 - constantState.stripHeight, n3, n4);
        // Fades from the configured color to transparent over the bottom strip.
        this.gradient = new LinearGradient(n, n4 - constantState.stripHeight, n, n4, constantState.fadeColor, 0, Shader.TileMode.CLAMP);
    }

    @Override
    public final void draw(Canvas canvas) {
        BorderState constantState = this.state;
        Paint paint = constantState.paint;
        paint.setColor(constantState.fillColor);
        canvas.drawRect(this.topRect, paint);
        // With a shader set, the gradient replaces the paint color, though the fill color's alpha
        // still scales it.
        paint.setShader(this.gradient);
        canvas.drawRect(this.bottomRect, paint);
        // Cleared because the same Paint paints the solid fill on the next draw.
        paint.setShader(null);
    }

    /**
     * Alpha and color filters are ignored; both overrides are empty.
     */
    @Override
    public final void setAlpha(int n) {
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public final int getOpacity() {
        // -3 is PixelFormat.TRANSLUCENT, since the strip fades to transparent.
        return -3;
    }

    @Override
    public final boolean getPadding(Rect rect) {
        // Bottom padding of stripHeight keeps a view's content above the faded strip.
        rect.set(0, 0, 0, this.state.stripHeight);
        return true;
    }

    @Override
    public final Drawable mutate() {
        // Drawable's own mutate returns this, so the state is copied once; the copy constructor
        // reuses the same Paint instance.
        if (!this.mutated && super.mutate() == this) {
            this.mutated = true;
            this.state = new BorderState(this.state);
        }
        return super.mutate();
    }

    @Override
    public final Drawable.ConstantState getConstantState() {
        return this.state;
    }

     static final class BorderState
    extends Drawable.ConstantState {
        final int fillColor;
        final int stripHeight;
        final Paint paint;
        final int fadeColor;

        public BorderState(Paint paint, int n, int n2, int n3) {
            this.paint = paint;
            this.fillColor = n;
            this.fadeColor = n2;
            this.stripHeight = n3;
        }

        public BorderState(BorderState other) {
            this(other.paint, other.fillColor, other.fadeColor, other.stripHeight);
        }

        @Override
        public final int getChangingConfigurations() {
            return 0;
        }

        @Override
        public final Drawable newDrawable() {
            // The new drawable starts with empty rects until its own setBounds runs.
            return new GradientBorderDrawable(this);
        }
    }

}
