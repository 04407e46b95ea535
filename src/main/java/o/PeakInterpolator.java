/*
 * An interpolator that scales a base curve by a weight. From the input where the scaled curve
 * first exceeds 1, it adds (1 - weight) times a decelerating tail. An input of 1 or more always
 * returns exactly 1.
 */
package o;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

public final class PeakInterpolator implements Interpolator
{
    private Interpolator base;
    private float peak;
    private Interpolator tail;
    private float weight;

    public PeakInterpolator(final Interpolator base, final float weight) {
        this.tail = (Interpolator)new DecelerateInterpolator(1.1f);
        // 1.0 means no peak has been found yet. The peak is recorded at most once per instance and
        // is never reset.
        this.peak = 1.0f;
        this.base = base;
        this.weight = weight;
    }

    public final float getInterpolation(final float input) {
        if (input >= 1.0f) {
            return 1.0f;
        }
        final float value = this.base.getInterpolation(input) * this.weight;
        // Remember the input at which the scaled curve first passes 1
        if (value > 1.0f && this.peak == 1.0f) {
            this.peak = input;
        }
        final float peak = this.peak;
        float overshoot = 0.0f;
        if (input >= peak) {
            // Maps the rest of the range onto 0 to 1. For example, a peak of 0.6 and an input of
            // 0.8 give a tail input of 0.5.
            final float tailValue = this.tail.getInterpolation((input - peak) / (1.0f - peak));
            if (tailValue > 0.0f) {
                overshoot = (1.0f - this.weight) * tailValue;
            }
        }
        return value + overshoot;
    }
}
