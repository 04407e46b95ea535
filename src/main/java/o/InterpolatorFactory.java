/*
 * Builds a cubic Bézier Interpolator from two control points (x1, y1, x2, y2) by delegating to a
 * nested helper that constructs an Android PathInterpolator.
 */
package o;

import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

public final class InterpolatorFactory
{
    public static Interpolator createInterpolator(final float n, final float n2, final float n3, final float n4) {
        return PathInterpolatorFactory.createPathInterpolator(n, n2, n3, n4);
    }
    
    static class PathInterpolatorFactory
    {
        static Interpolator createPathInterpolator(final float n, final float n2, final float n3, final float n4) {
            return (Interpolator)new PathInterpolator(n, n2, n3, n4);
        }
    }
}
