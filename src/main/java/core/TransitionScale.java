/*
 * Reads the system transition animation scale and multiplies durations by it, falling back to 1.0
 * when the setting is absent.
 */
package core;

import android.content.Context;
import android.provider.Settings;

public final class TransitionScale {
    interface ScaleReader {
        float readScale(Context context) throws Settings.SettingNotFoundException;
    }

    static final class SettingsScaleReader implements ScaleReader {
        @Override // core.TransitionScale.ScaleReader
        public final float readScale(Context context) {
            // This overload falls back to its default instead of throwing; the catch below exists
            // because the interface declares the exception.
            return Settings.Global.getFloat(context.getContentResolver(), "transition_animation_scale", 1.0f);
        }
    }

    public static float getTransitionScale(Context context) {
        try {
            return provider.readScale(context);
        } catch (Settings.SettingNotFoundException unused) {
            return 1.0f;
        }
    }

    /**
     * The product is truncated toward zero: 300 ms at scale 1.5 gives 450, and 333 ms at 0.5 gives
     * 166.
     */
    public static long scaleDuration(Context context, long j) {
        return (long) (((float) j) * getTransitionScale(context));
    }

    private static ScaleReader provider = new SettingsScaleReader();
}
