package o;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

/**
 * Draws its layers stacked, each turning about the shared center at its own speed, one frame per
 * tick while scheduled.
 */
public final class RotatingDrawable extends Drawable implements Animatable, Runnable {
    private int frame;
    private boolean running;
    private RotationState state;

    static final class RotationState extends Drawable.ConstantState {
        Drawable[] drawables;
        float[] angles;
        int duration;
        int frameDelay;

        /**
         * Each input needs a constant state, and fArr[i] holds a start and an end angle spread
         * over duration frames. Example: 0 to 360 over 80 frames is 4.5 degrees per frame, a full
         * turn in 80 × 50 ms = 4 s.
         */
        public RotationState(Drawable[] drawableArr, float[][] fArr, int i, int i2) {
            this.drawables = new Drawable[drawableArr.length];
            this.angles = new float[drawableArr.length];
            this.duration = 80;
            for (int i3 = 0; i3 < drawableArr.length; i3++) {
                Drawable newDrawable = drawableArr[i3].getConstantState().newDrawable();
                newDrawable.setFilterBitmap(true);
                if (newDrawable instanceof BitmapDrawable) {
                    ((BitmapDrawable) newDrawable).setAntiAlias(true);
                }
                float[] fArr2 = this.angles;
                float[] fArr3 = fArr[i3];
                fArr2[i3] = (fArr3[1] - fArr3[0]) / this.duration;
                this.drawables[i3] = newDrawable;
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
    public final void setAlpha(int i) {
    }

    public RotatingDrawable(Drawable[] drawableArr, float[][] fArr) {
        this.state = new RotationState(drawableArr, fArr, 4000, 50);
    }

    public RotatingDrawable(RotationState rotationState) {
        this.state = rotationState;
    }

    @Override // android.graphics.drawable.Drawable
    public final void draw(Canvas canvas) {
        float f = 0.0f;
        int save = canvas.save();
        // The first layer's bounds give the pivot, so at least one drawable is required.
        // onBoundsChange keeps every layer on the same bounds.
        Rect bounds = this.state.drawables[0].getBounds();
        float f2 = bounds.left;
        float width = bounds.width();
        float f3 = bounds.top;
        float height = bounds.height();
        for (int i = 0; i < this.state.drawables.length; i++) {
            Drawable drawable = this.state.drawables[i];
            float f4 = f + (this.state.angles[i] * this.frame);
            canvas.rotate(f4, (width * 0.5f) + f2, (0.5f * height) + f3);
            drawable.draw(canvas);
            // Rotations add up on the canvas, so the next layer first undoes this one. With steps
            // 4.5 and -4.5 at frame 10, layer 0 turns 45 degrees and layer 1 turns -45 - 45 = -90
            // on top, for a net of -45.
            f = -(this.state.angles[i] * this.frame);
        }
        canvas.restoreToCount(save);
    }

    @Override // android.graphics.drawable.Animatable
    public final void start() {
        if (!this.running) {
            this.running = true;
            // Clearing any queued callback first leaves only one tick pending.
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
        // Frame runs from 0 to duration-1 (0..79), so each layer completes its sweep, then jumps
        // back to its start.
        if (this.frame >= this.state.duration) {
            this.frame = 0;
        }
        invalidateSelf();
        unscheduleSelf(this);
        scheduleSelf(this, SystemClock.uptimeMillis() + this.state.frameDelay);
    }

    @Override // android.graphics.drawable.Drawable
    public final boolean setVisible(boolean z, boolean z2) {
        boolean visible = super.setVisible(z, z2);
        // Becoming visible, or a forced restart, resets to frame 0 and reschedules. Hiding only
        // cancels the tick and leaves running unchanged.
        if (z) {
            if (visible || z2) {
                this.frame = 0;
                unscheduleSelf(this);
                scheduleSelf(this, SystemClock.uptimeMillis() + this.state.frameDelay);
            }
        } else {
            unscheduleSelf(this);
        }
        return visible;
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
