/*
 * Blends two ARGB colors for property animation and is shared as a single instance. The color
 * channels are converted from sRGB to approximately linear light with a 2.2 power curve,
 * interpolated there and converted back, while alpha is interpolated directly. Both start and end
 * values must be boxed Integers.
 */
package o;

import android.animation.TypeEvaluator;

public final class APSAdMobCustomInterstitialSingleEvent implements TypeEvaluator {

    private static final APSAdMobCustomInterstitialSingleEvent INSTANCE = new APSAdMobCustomInterstitialSingleEvent();

    public static APSAdMobCustomInterstitialSingleEvent getInstance() {
        return INSTANCE;
    }

    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        int start = (Integer) startValue;
        // The unsigned shift keeps alpha non-negative, so 0xFF gives 1.0.
        float startA = ((start >>> 24) / 255.0f);
        float startR = (float) Math.pow(((start >> 16) & 0xff) / 255.0f, 2.2);
        float startG = (float) Math.pow(((start >> 8) & 0xff) / 255.0f, 2.2);
        float startB = (float) Math.pow(((start) & 0xff) / 255.0f, 2.2);

        int end = (Integer) endValue;
        float endA = ((end >>> 24) / 255.0f);
        float endR = (float) Math.pow(((end >> 16) & 0xff) / 255.0f, 2.2);
        float endG = (float) Math.pow(((end >> 8) & 0xff) / 255.0f, 2.2);
        float endB = (float) Math.pow(((end) & 0xff) / 255.0f, 2.2);

        // interpolate in linear space
        float a = startA + fraction * (endA - startA);
        float r = startR + fraction * (endR - startR);
        float g = startG + fraction * (endG - startG);
        float b = startB + fraction * (endB - startB);

        // convert back to sRGB in the [0..255] range
        a = Math.round(a * 255.0f);
        r = (float) Math.pow(r, 1.0 / 2.2);
        g = (float) Math.pow(g, 1.0 / 2.2);
        b = (float) Math.pow(b, 1.0 / 2.2);
        r = Math.round(r * 255.0f);
        g = Math.round(g * 255.0f);
        b = Math.round(b * 255.0f);

        // Halfway from opaque black to opaque white, linear red 0.5 becomes 0.5^(1/2.2) ≈ 0.730,
        // and times 255 that is ≈ 186.1, rounded to 186. The result is 0xFFBABABA, brighter than
        // the 128 a straight sRGB average would give.
        return Math.round(a) << 24 | Math.round(r) << 16 | Math.round(g) << 8 | Math.round(b);
    }
}
