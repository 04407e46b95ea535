/*
 * Animates a view's layout width from startWidth by up to widthDelta, rewriting the layout params
 * each frame and requesting a new layout.
 */
package o;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public final class WidthAnimation extends Animation {
    private View view;
    private int widthDelta;
    private int startWidth;

    @Override
    public final void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
    }

    @Override
    protected final void applyTransformation(float interpolatedTime, Transformation transformation) {
        // Linear: start 100, delta 50, time 0.5 gives 125; the int cast truncates fractions.
        this.view.getLayoutParams().width = (int) (((float) this.startWidth) + (((float) this.widthDelta) * interpolatedTime));
        this.view.requestLayout();
    }

    public WidthAnimation(View view, int widthDelta, int startWidth) {
        this.view = view;
        this.widthDelta = widthDelta;
        this.startWidth = startWidth;
        // Zero duration makes the width jump to its end value unless setDuration is called again.
        setDuration(0);
    }

    @Override
    public final boolean willChangeBounds() {
        return true;
    }
}
