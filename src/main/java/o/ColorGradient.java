/*
 * The constructor computes the whole table once, and `getColorAt` then only indexes into it.
 */
package o;

// Precomputes six opaque colors blended evenly from the start color to the end color.
public final class ColorGradient {
    private int[] colors = new int[6];
    private int steps = 5;

    public ColorGradient(int startColor, int endColor) {
        for (int step = 0; step <= 5; step++) {
            int[] colorArray = this.colors;
            // With `step` running from 0 to 5, the blend fraction is 0, 0.2, 0.4, 0.6, 0.8 and 1.
            // The two ends keep the input colors unchanged, including their alpha.
            float f = step / 5.0f;
            int color;
            if (f <= 0.0f) {
                color = startColor;
            } else if (f >= 1.0f) {
                color = endColor;
            } else {
                int red = (startColor >> 16) & 255;
                // Each channel is interpolated and truncated separately. For example, red going
                // from 0 to 255 at `f = 0.4` gives 102.
                color = ((int) (red + (f * (((16711680 & endColor) >> 16) - red)))) << 16;
                int green = (startColor >> 8) & 255;
                int greenPart = ((int) (green + (f * (((endColor & 65280) >> 8) - green)))) << 8;
                int blue = startColor & 255;
                // The inner entries always get full alpha, whatever alpha the inputs carried.
                color = (-16777216) | color | greenPart | ((int) (blue + (f * ((endColor & 255) - blue))));
            }
            colorArray[step] = color;
        }
    }

    public final int getColorAt(float f) {
        if (f <= 0.0f) {
            return this.colors[0];
        }
        if (f >= 1.0f) {
            return this.colors[this.steps];
        }
        // Truncation picks the lower entry: `f = 0.99` maps to index 4, so entry 5 is returned
        // only for `f >= 1`.
        return this.colors[(int) (f * this.steps)];
    }
}
