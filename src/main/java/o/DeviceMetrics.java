package o;

import android.content.Context;

/**
 * Measures of the device that size the app's limits: the display's density scale.
 */
public final class DeviceMetrics {
    private DeviceMetrics() {
    }

    public static float scale(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }
}
