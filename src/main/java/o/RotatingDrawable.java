/*
 * Animated drawable that stacks several layers and spins each one about a shared center at its own
 * rate. A Runnable scheduled through the drawable callback advances a frame counter every
 * frameDelay ms, wraps it to 0 at duration, and invalidates. draw turns the frame into one angle
 * per layer. Layers, per-frame steps and timing live in RotationState, which newDrawable shares
 * with each new instance, while frame and running are kept per instance.
 */
package o;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

public final class RotatingDrawable extends Drawable implements Animatable, Runnable {
    private int frame;
    private boolean running;
    private RotationState state;

    /**
     * Holds the layers and per-frame angle steps. It needs at least one layer, since size and
     * pivot come from layer 0, and angleRanges at least as long as layers with two values in each
     * entry.
     */
    static final class RotationState extends Drawable.ConstantState {
        Drawable[] drawables;
        float[] angles;
        int duration;
        int frameDelay;

        /**
         * Each input needs a constant state, and angleRanges[i] holds a start and an end angle spread
         * over duration frames. Example: 0 to 360 over 80 frames is 4.5 degrees per frame, a full
         * turn in 80 × 50 ms = 4 s.
         */
        public RotationState(Drawable[] layers, float[][] angleRanges, int durationMs, int frameDelayMs) {
            this.drawables = new Drawable[layers.length];
            this.angles = new float[layers.length];
            // Each angle step divides by duration, so duration must be set before the loop.
            this.duration = 80;
            for (int i = 0; i < layers.length; i++) {
                // Each layer is rebuilt from its constant state, and bitmap filtering plus
                // anti-aliasing smooth its edges while it is rotated.
                Drawable newDrawable = layers[i].getConstantState().newDrawable();
                newDrawable.setFilterBitmap(true);
                if (newDrawable instanceof BitmapDrawable) {
                    ((BitmapDrawable) newDrawable).setAntiAlias(true);
                }
                float[] range = angleRanges[i];
                this.angles[i] = (range[1] - range[0]) / this.duration;
                this.drawables[i] = newDrawable;
            }
            this.frameDelay = 50;
        }

        @Override // android.graphics.drawable.Drawable.ConstantState
        public final Drawable newDrawable() {
            return new RotatingDrawable(this);
        }

        @Override // android.graphics.drawable.Drawable.ConstantState
        public final int getChangingConfigurations() {
            return 0;
        }
    }

    @Override // android.graphics.drawable.Drawable
    public final int getOpacity() {
        // -3 is PixelFormat.TRANSLUCENT.
        return -3;
    }

    @Override // android.graphics.drawable.Drawable
    public final void setAlpha(int alpha) {
    }

    public RotatingDrawable(Drawable[] layers, float[][] angleRanges) {
        this.state = new RotationState(layers, angleRanges, 4000, 50);
    }

    public RotatingDrawable(RotationState rotationState) {
        this.state = rotationState;
    }

    @Override // android.graphics.drawable.Drawable
    public final void draw(Canvas canvas) {
        // Rotations accumulate on the canvas, so undo cancels the previous layer's rotation and
        // each layer ends up turned by only its own angle. Example: at frame 10 with steps 4.5 and
        // -9, layer 0 is drawn at 45 degrees, then the canvas turns -45 + -90 to draw layer 1 at
        // -90.
        float undo = 0.0f;
        int saveCount = canvas.save();
        // All layers get the same bounds through onBoundsChange, so the center of layer 0 is the
        // pivot for every layer.
        Rect bounds = this.state.drawables[0].getBounds();
        float left = bounds.left;
        float width = bounds.width();
        float top = bounds.top;
        float height = bounds.height();
        for (int i = 0; i < this.state.drawables.length; i++) {
            Drawable drawable = this.state.drawables[i];
            float angle = undo + (this.state.angles[i] * this.frame);
            canvas.rotate(angle, (width * 0.5f) + left, (0.5f * height) + top);
            drawable.draw(canvas);
            undo = -(this.state.angles[i] * this.frame);
        }
        canvas.restoreToCount(saveCount);
    }

    @Override // android.graphics.drawable.Animatable
    public final void start() {
        // Removing any pending callback first keeps only one frame loop scheduled.
        if (!this.running) {
            this.running = true;
            unscheduleSelf(this);
            scheduleSelf(this, SystemClock.uptimeMillis() + this.state.frameDelay);
        }
    }

    @Override // android.graphics.drawable.Animatable
    public final void stop() {
        this.running = false;
        unscheduleSelf(this);
    }

    @Override // android.graphics.drawable.Animatable
    public final boolean isRunning() {
        return this.running;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.frame++;
        // Frame runs from 0 through duration - 1, so the angles repeat every duration frames. With
        // a range of 0 to 360, the wrap lands back on the start angle.
        if (this.frame >= this.state.duration) {
            this.frame = 0;
        }
        invalidateSelf();
        unscheduleSelf(this);
        scheduleSelf(this, SystemClock.uptimeMillis() + this.state.frameDelay);
    }

    @Override // android.graphics.drawable.Drawable
    public final boolean setVisible(boolean visible, boolean restart) {
        boolean changed = super.setVisible(visible, restart);
        if (visible) {
            // Becoming visible, or an explicit restart, resets to the first frame and schedules
            // the loop. Hiding removes the pending callback so no frames run while hidden.
            if (changed || restart) {
                this.frame = 0;
                unscheduleSelf(this);
                scheduleSelf(this, SystemClock.uptimeMillis() + this.state.frameDelay);
            }
        } else {
            unscheduleSelf(this);
        }
        return changed;
    }

    @Override // android.graphics.drawable.Drawable
    public final void setColorFilter(ColorFilter colorFilter) {
        for (Drawable drawable : this.state.drawables) {
            drawable.setColorFilter(colorFilter);
        }
    }

    @Override // android.graphics.drawable.Drawable
    protected final void onBoundsChange(Rect rect) {
        for (Drawable drawable : this.state.drawables) {
            drawable.setBounds(rect.left, rect.top, rect.right, rect.bottom);
        }
    }

    @Override // android.graphics.drawable.Drawable
    public final int getIntrinsicWidth() {
        return this.state.drawables[0].getIntrinsicWidth();
    }

    @Override // android.graphics.drawable.Drawable
    public final int getIntrinsicHeight() {
        return this.state.drawables[0].getIntrinsicHeight();
    }
}
