/*
 * Static helpers that produce ARGB ints: lightening through HSV, scaling alpha, a linear blend, an
 * alpha-compositing blend, and XYZ to sRGB conversion. lighten is the only method with shared
 * state, a scratch HSV array guarded by a lock on the class.
 */
package o;

import android.graphics.Color;

public class ColorUtils {
    /**
     * Reused by every lighten call, so it is only read and written inside the class lock.
     */
    private static float[] hsvBuffer = new float[3];

    public static int lighten(int color, float lightness) {
        synchronized (ColorUtils.class) {
            float[] hsv = hsvBuffer;
            Color.RGBToHSV(Color.red(color), Color.green(color), Color.blue(color), hsv);
            // Adds to the value channel, so 0.1 raises V from 0.5 to 0.6.
            hsv[2] += lightness;
            return Color.HSVToColor(Color.alpha(color), hsv);
        }
    }

    public static int scaleAlpha(int color, float ratio) {
        // The unsigned shift keeps alpha positive: 0x80FF0000 at ratio 0.5 gives 128 * 0.5 = 64,
        // returned as 0x40FF0000.
        float a = (color >>> 24) * ratio;
        if (a < 0) {
            a = 0;
        } else if (a > 255) {
            a = 255;
        }
        return (((int) a) << 24) | (color & 0xffffff);
    }

    public static int blend(int color1, int color2, float ratio) { // 二色を ratio で線形補間する
        if (ratio <= 0.0F) {
            return color1;
        }
        if (ratio >= 1.0F) {
            return color2;
        }
        // Each channel is interpolated and truncated toward zero: alpha 255 to 0 at ratio 0.25
        // gives 191.25, stored as 191.
        int al1 = color1 >>> 24;
        int rd1 = (color1 >> 16) & 0xFF;
        int gr1 = (color1 >> 8) & 0xFF;
        int bl1 = color1 & 0xFF;
        int al2 = (color2 & 0xFF000000) >>> 24;
        int rd2 = (color2 & 0x00FF0000) >> 16;
        int gr2 = (color2 & 0x0000FF00) >> 8;
        int bl2 = color2 & 0x000000FF;
        return (int) (al1 + (al2 - al1) * ratio) << 24 |
                (int)(rd1 + (rd2 - rd1) * ratio) << 16 |
                (int)(gr1 + (gr2 - gr1) * ratio) << 8 |
                (int)(bl1 + (bl2 - bl1) * ratio);
    }

    /**
     * Blend 2 colors with alpha
     * @param fColor first color
     * @param bColor second color
     * @return blended color
     */
    public static int blend(int fColor, int bColor) {
        // Composites fColor over bColor. An opaque background (bA 255) gives rA 255, and with fA
        // 128 each channel becomes (f * 128 + b * 127) / 255. Numerators stay near 33 million at
        // most, well inside int range, and two fully transparent inputs give all channels 0.
        int bA = Color.alpha(bColor);
        int fA = Color.alpha(fColor);

        //result alpha
        int rA = 0xFF - (0xFF - bA) * (0xFF - fA)/0xFF;

        //calculate resulting rgb components
        int rR = rA == 0 ? 0 : (Color.red(fColor) * 0xFF * fA + Color.red(bColor) * bA * (0xFF - fA)) / (rA * 0xFF);
        int rG = rA == 0 ? 0 : (Color.green(fColor) * 0xFF * fA + Color.green(bColor) * bA * (0xFF - fA)) / (rA * 0xFF);
        int rB = rA == 0 ? 0 : (Color.blue(fColor) * 0xFF * fA + Color.blue(bColor) * bA * (0xFF - fA)) / (rA * 0xFF);

        return Color.argb(rA, rR, rG, rB);
    }

    /**
     * Convert XYZ color into RGB color
     * @param X X value
     * @param Y Y value
     * @param Z Z value
     * @return RGB color
     */
    public static int xyzToRgb(double X, double Y, double Z) {
        // sR, sG and sB (standard RGB) output range = 0 ÷ 255

        double var_R = (X *  3.2406 + Y * -1.5372 + Z * -0.4986) / 100;
        double var_G = (X * -0.9689 + Y *  1.8758 + Z *  0.0415) / 100;
        double var_B = (X *  0.0557 + Y * -0.2040 + Z *  1.0570) / 100;

        // This is sRGB companding, and it expects X, Y and Z on a 0 to 100 scale. Linear values up
        // to 0.0031308 are scaled by 12.92, and larger ones follow the 1/2.4 power curve.
        if ( var_R > 0.0031308 ) var_R = 1.055 * Math.pow( var_R, 1 / 2.4 ) - 0.055;
        else                     var_R = 12.92 * var_R;
        if ( var_G > 0.0031308 ) var_G = 1.055 * Math.pow( var_G, 1 / 2.4 ) - 0.055;
        else                     var_G = 12.92 * var_G;
        if ( var_B > 0.0031308 ) var_B = 1.055 * Math.pow( var_B, 1 / 2.4 ) - 0.055;
        else                     var_B = 12.92 * var_B;

        // Out-of-gamut input can land outside 0..255, so each channel is clamped after rounding. X
        // 95.047, Y 100 and Z 108.883 give linear values close to 1.0, which round to 255 on every
        // channel.
        int sR = (int) Math.round(var_R * 255);
        sR = sR < 0 ? 0 : sR > 255 ? 255 : sR;
        int sG = (int) Math.round(var_G * 255);
        sG = sG < 0 ? 0 : sG > 255 ? 255 : sG;
        int sB = (int) Math.round(var_B * 255);
        sB = sB < 0 ? 0 : sB > 255 ? 255 : sB;

        return Color.rgb(sR, sG, sB);
    }
}
