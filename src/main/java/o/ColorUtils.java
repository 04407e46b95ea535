package o;

import android.graphics.Color;

public class ColorUtils {
    /**
     * This buffer is shared by all calls, which is why lighten locks on the class.
     */
    private static float[] hsvBuffer = new float[3];

    public static int lighten(int color, float lightness) {
        synchronized (ColorUtils.class) {
            float[] hsv = hsvBuffer;
            Color.RGBToHSV(Color.red(color), Color.green(color), Color.blue(color), hsv);
            // Adds to the value component (0 to 1). For example, 0.1 raises V from 0.5 to 0.6.
            hsv[2] += lightness;
            return Color.HSVToColor(Color.alpha(color), hsv);
        }
    }

    /**
     * Only alpha is scaled, clamped to 0..255, and RGB is kept. For example, alpha 200 × 0.5 =
     * 100, and 200 × 2 = 400 becomes 255.
     */
    public static int scaleAlpha(int color, float ratio) {
        float a = (color >>> 24) * ratio;
        if (a < 0) {
            a = 0;
        } else if (a > 255) {
            a = 255;
        }
        return (((int) a) << 24) | (color & 0xffffff);
    }

    public static int blend(int color1, int color2, float ratio) { // 二色を ratio で線形補間する
        // A ratio outside 0..1 returns one of the inputs unchanged.
        if (ratio <= 0.0F) {
            return color1;
        }
        if (ratio >= 1.0F) {
            return color2;
        }
        int al1 = color1 >> 24;
        int rd1 = (color1 >> 16) & 0xFF;
        int gr1 = (color1 >> 8) & 0xFF;
        int bl1 = color1 & 0xFF;
        int al2 = (color2 & 0xFF000000) >> 24;
        int rd2 = (color2 & 0x00FF0000) >> 16;
        int gr2 = (color2 & 0x0000FF00) >> 8;
        int bl2 = color2 & 0x000000FF;
        return (int) (al1 + (al2 - al1) * ratio) << 24 |
                (int)(rd1 + (rd2 - rd1) * ratio) << 16 |
                (int)(gr1 + (gr2 - gr1) * ratio) << 8 |
                (int)(bl1 + (bl2 - bl1) * ratio);
    }
}
