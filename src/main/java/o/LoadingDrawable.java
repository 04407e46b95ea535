/*
 * Draws a base image with an animated progress segment sliding across it, timing itself through
 * scheduleSelf with itself as the Runnable. The frame field is the state they share: -2 waits to
 * begin a cycle, -1 is the pause before a sweep, and 0 to 11 are the sweep steps that draw shows.
 * start and stop only set running and post run, while run advances frame and reschedules.
 */
package o;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import jp.lorvavan.a2chMate.R;

public final class LoadingDrawable extends Drawable implements Animatable, Runnable {
    private static Interpolator interpolator = new AccelerateDecelerateInterpolator();
    private Drawable baseDrawable;
    private int frame = -2;
    private boolean running;
    private Drawable progressDrawable;

    @Override
    public final int getOpacity() {
        // -3 is the PixelFormat translucent constant.
        return -3;
    }

    @Override
    public final void setAlpha(int alpha) {
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
    }

    public LoadingDrawable(Resources resources) {
        this.baseDrawable = resources.getDrawable(R.drawable.loading_base);
        this.progressDrawable = resources.getDrawable(R.drawable.loading_progress);
    }

    @Override
    protected final void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        this.baseDrawable.setBounds(bounds);
    }

    @Override
    public final int getIntrinsicWidth() {
        return this.baseDrawable.getIntrinsicWidth();
    }

    @Override
    public final int getIntrinsicHeight() {
        return this.baseDrawable.getIntrinsicHeight();
    }

    @Override
    public final void draw(Canvas canvas) {
        this.baseDrawable.draw(canvas);
        if (this.frame >= 0) {
            Rect bounds = getBounds();
            int f = this.frame % 12;
            // The segment spans interpolated tenths of the width, clamped to 0 and 10. For
            // example, frame 5 runs from 0.2 to 0.7 before easing. Frames 0 to 3 start at the left
            // edge, and frames 8 to 11 end at the right edge.
            float percent1 = interpolator.getInterpolation(((float) Math.max(0, f - 3)) / 10.0f);
            float percent2 = interpolator.getInterpolation(((float) Math.min(10, f + 2)) / 10.0f);
            int width = bounds.width();
            // Only the progress drawable gets these per-frame bounds, because onBoundsChange sizes
            // just the base.
            this.progressDrawable.setBounds(bounds.left + ((int) (((float) width) * percent1)), bounds.top, bounds.left + ((int) (((float) width) * percent2)), bounds.bottom);
            this.progressDrawable.draw(canvas);
        }
    }

    @Override
    public final void setColorFilter(int color, PorterDuff.Mode mode) {
        super.setColorFilter(color, mode);
        this.baseDrawable.setColorFilter(color, mode);
    }

    @Override
    public final boolean isRunning() {
        return this.running;
    }

    @Override
    public final void start() {
        if (!this.running) {
            this.running = true;
            this.frame = -2;
            scheduleSelf(this, 0);
        }
    }

    @Override
    public final void stop() {
        this.running = false;
        // A sweep in progress is allowed to finish, since run keeps advancing while frame is
        // non-negative even after running is cleared.
        if (this.frame >= 0) {
            scheduleSelf(this, 0);
        }
    }

    @Override
    public final void run() {
        if (this.running || this.frame >= 0) {
            long now = SystemClock.uptimeMillis();
            if (this.frame == -2) {
                this.frame = -1;
                if (this.running) {
                    // The 1550 ms pause is scheduled only while running, so a stopped drawable
                    // rests at -1 with nothing posted.
                    scheduleSelf(this, now + 1550);
                }
            } else {
                this.frame++;
                if (this.frame >= 12) {
                    this.frame = -2;
                }
                // Even after wrapping to -2, a callback follows 50 ms later. It starts the next
                // pause if still running and does nothing otherwise.
                scheduleSelf(this, now + 50);
            }
            invalidateSelf();
        }
    }
}
