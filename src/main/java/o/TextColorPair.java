package o;

import androidx.core.graphics.ColorUtils;

/**
 * A scale from the secondary text color (0) to the emphasis color (1): counts and dates shade
 * toward the emphasis color as they grow.
 */
public final class TextColorPair {
    public final int lowColor;
    public final int highColor;

    public TextColorPair(int lowColor, int highColor) {
        this.lowColor = lowColor;
        this.highColor = highColor;
    }

    /** The color at {@code fraction}, clamped to 0..1. */
    public int getColorAt(float fraction) {
        return ColorUtils.blendARGB(lowColor, highColor, Math.max(0f, Math.min(1f, fraction)));
    }
}
