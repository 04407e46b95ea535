/*
 * Paints a solid bar along one edge of its bounds, keeping the bar's thickness, edge and starting
 * color in a shared GravityState. Each drawable copies the starting color into its own public
 * color field and sets it on the paint at every draw. mutate gives an instance its own copy of the
 * state, and newDrawable builds fresh instances from a state.
 */
package o;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public final class GravityDrawable extends Drawable {
    public int color;
    private boolean mutated;
    private GravityState state;

    /**
     * Reached from GravityState.newDrawable; the byte is ignored and only separates this signature
     * from the private one.
     */
    GravityDrawable(final GravityState state, final byte unused) {
        this(state);
    }
    
    public GravityDrawable(final int n) {
        // Thickness n, color 0 and gravity 3, so the bar sits on the left edge.
        this(n, 0, 3);
    }
    
    public GravityDrawable(final int n, final int n2, final int n3) {
        // n is the thickness in pixels, n2 the starting color and n3 the gravity; each call makes
        // a new Paint.
        this(new GravityState(new Paint(), n, n2, n3));
    }
    
    private GravityDrawable(final GravityState state) {
        this.state = state;
        this.color = state.color;
    }

    @Override
    public final void draw(final Canvas canvas) {
        final GravityState state = this.state;
        final Paint paint = state.paint;
        final Rect bounds = this.getBounds();
        paint.setColor(this.color);
        // Values match android.view.Gravity LEFT (3), RIGHT (5), TOP (48) and BOTTOM (80); any
        // other value, combined flags included, draws nothing. E.g. gravity 80, size 4 and bounds
        // 0,0,100,50 fill 0,46,100,50.
        switch (state.gravity) {
            case 3: {
                canvas.drawRect(bounds.left, bounds.top, bounds.left + state.size, bounds.bottom, paint);
                break;
            }
            case 5: {
                canvas.drawRect(bounds.right - state.size, bounds.top, bounds.right, bounds.bottom, paint);
                break;
            }
            case 48: {
                canvas.drawRect(bounds.left, bounds.top, bounds.right, bounds.top + state.size, paint);
                break;
            }
            case 80: {
                canvas.drawRect(bounds.left, bounds.bottom - state.size, bounds.right, bounds.bottom, paint);
                break;
            }
        }
    }

    @Override
    public final ConstantState getConstantState() {
        return this.state;
    }

    @Override
    public final int getOpacity() {
        // PixelFormat.TRANSLUCENT, whatever the color's alpha.
        return -3;
    }

    @Override
    public final Drawable mutate() {
        if (!this.mutated && super.mutate() == this) {
            this.mutated = true;
            // The copy still refers to the same Paint object as the original state.
            this.state = new GravityState(this.state);
        }
        return this;
    }

    /**
     * Alpha and color filters have no effect; only the color field is applied.
     */
    @Override
    public final void setAlpha(final int n) {
    }

    @Override
    public final void setColorFilter(final ColorFilter colorFilter) {
    }
    
    static final class GravityState extends ConstantState {
        final int color;
        final int gravity;
        final Paint paint;
        final int size;
        
        public GravityState(final Paint paint, final int size, final int color, final int gravity) {
            this.paint = paint;
            this.size = size;
            this.color = color;
            this.gravity = gravity;
        }
        
        public GravityState(final GravityState gravityState) {
            this(gravityState.paint, gravityState.size, gravityState.color, gravityState.gravity);
        }

        @Override
        public final int getChangingConfigurations() {
            return 0;
        }

        @Override
        public final Drawable newDrawable() {
            return new GravityDrawable(this, (byte)0);
        }
    }
}
