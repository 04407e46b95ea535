/*
 * Version-aware lookups of ViewConfiguration values for scrolling, hover, fling and menu
 * shortcuts. Each public method calls the platform API directly on the API levels that have it,
 * through the small nested holder classes. Otherwise it falls back to older sources: a reflected
 * hidden method, a theme attribute, framework resources looked up by name, or the touch slop. The
 * fling helpers first check that the input device reports a motion range for the axis and source,
 * then pick a framework dimension or the configuration's generic value through
 * resolveFlingVelocity.
 */
package o;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.TypedValue;
import android.view.InputDevice;
import android.view.ViewConfiguration;

import java.lang.reflect.Method;

public final class ObservableInt {
    /**
     * Wrappers for calls used from API 28, reached only behind the P checks below.
     */
    static class setContentView {
        static int getHoverSlop(ViewConfiguration configuration) {
            return configuration.getScaledHoverSlop();
        }

        static boolean shouldShowMenuShortcuts(ViewConfiguration configuration) {
            return configuration.shouldShowMenuShortcutsWhenKeyboardPresent();
        }
    }

    /**
     * Wrappers for the scroll factor calls used from API 26.
     */
    static class read {
        static float getHorizontalScrollFactor(ViewConfiguration configuration) {
            return configuration.getScaledHorizontalScrollFactor();
        }

        static float getVerticalScrollFactor(ViewConfiguration configuration) {
            return configuration.getScaledVerticalScrollFactor();
        }
    }

    /**
     * Wrappers for the per-device fling velocity calls used from API 34.
     */
    static class RemoteActionCompatParcelizer {
        static int getMaxFlingVelocity(ViewConfiguration configuration, int deviceId, int axis, int source) {
            return configuration.getScaledMaximumFlingVelocity(deviceId, axis, source);
        }

        static int getMinFlingVelocity(ViewConfiguration configuration, int deviceId, int axis, int source) {
            return configuration.getScaledMinimumFlingVelocity(deviceId, axis, source);
        }
    }

    /**
     * Stays null when the lookup fails or the device is not on API 25. In that case
     * getScrollFactorFallback uses the theme instead.
     */
    private static Method scrollFactorMethod;

    static {
        // Hidden scroll factor accessor, only looked up on API 25
        if(Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
            try {
                ObservableInt.scrollFactorMethod = ViewConfiguration.class.getDeclaredMethod("getScaledScrollFactor", new Class[0]);
            }
            catch(Exception ignored) {
            }
        }
    }

    public ObservableInt() {
        super();
    }

    /**
     * Uses the platform value from API 26 and the fallback chain below it, the same choice as
     * getVerticalScrollFactor.
     */
    public static float getHorizontalScrollFactor(ViewConfiguration configuration, Context context) {
        float factor = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? read.getHorizontalScrollFactor(configuration) : ObservableInt.getScrollFactorFallback(configuration, context);
        return factor;
    }

    /**
     * Below API 28 the hover slop is half the touch slop, using integer division: a slop of 15
     * gives 7.
     */
    public static int getHoverSlop(ViewConfiguration configuration) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? setContentView.getHoverSlop(configuration) : configuration.getScaledTouchSlop() / 2;
    }

    public static int getMaxFlingVelocity(Context context, ViewConfiguration configuration, int deviceId, int axis, int source) {
        // Integer.MIN_VALUE, returned when the device has no motion range for this axis and
        // source.
        int fallback = 0x80000000;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            return RemoteActionCompatParcelizer.getMaxFlingVelocity(configuration, deviceId, axis, source);
        }

        if(!ObservableInt.hasMotionRange(deviceId, axis, source)) {
            return fallback;
        }

        Resources resources = context.getResources();
        // The framework dimension is used only for source 4194304 with axis 26. Any other pair
        // gets the configuration's plain maximum fling velocity.
        return ObservableInt.resolveFlingVelocity(resources, ObservableInt.getMaxRotaryFlingResId(resources, source, axis), configuration::getScaledMaximumFlingVelocity, fallback);
    }

    /**
     * Returns -1 when the source and axis pair has no dedicated resource, and getIdentifier's 0
     * when the named dimension is absent.
     */
    private static int getMaxRotaryFlingResId(Resources resources, int source, int axis) {
        int resId = -1;
        if(source == 4194304 && axis == 26) {
            resId = ObservableInt.getResourceId(resources, "config_viewMaxRotaryEncoderFlingVelocity", "dimen");
        }

        return resId;
    }

    public static int getMinFlingVelocity(Context context, ViewConfiguration configuration, int deviceId, int axis, int source) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            return RemoteActionCompatParcelizer.getMinFlingVelocity(configuration, deviceId, axis, source);
        }

        if(!ObservableInt.hasMotionRange(deviceId, axis, source)) {
            // Integer.MAX_VALUE, returned when the device has no motion range for this axis and
            // source.
            return 0x7FFFFFFF;
        }

        Resources resources = context.getResources();
        return ObservableInt.resolveFlingVelocity(resources, ObservableInt.getMinRotaryFlingResId(resources, source, axis), configuration::getScaledMinimumFlingVelocity, 0x7FFFFFFF);
    }

    private static int getMinRotaryFlingResId(Resources resources, int source, int axis) {
        int resId = -1;
        if(source == 4194304 && axis == 26) {
            resId = ObservableInt.getResourceId(resources, "config_viewMinRotaryEncoderFlingVelocity", "dimen");
        }

        return resId;
    }

    /**
     * Looks up a framework resource by name in the android package. getIdentifier gives 0 when no
     * such resource exists.
     */
    private static int getResourceId(Resources resources, String name, String type) {
        return resources.getIdentifier(name, type, "android");
    }

    /**
     * Used only below API 26. It tries the reflected method first and turns its Integer result
     * into the float factor; any reflection failure falls through to the theme.
     */
    private static float getScrollFactorFallback(ViewConfiguration configuration, Context context) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1 && ObservableInt.scrollFactorMethod != null) {
            try {
                return (float)(((Integer)ObservableInt.scrollFactorMethod.invoke(configuration, new Object[0])).intValue());
            }
            catch(Exception ignored) {
            }
        }

        // Otherwise the theme's preferred list item height, converted with the display metrics,
        // serves as the factor. If the theme does not resolve that attribute, the result is 0.
        TypedValue value = new TypedValue();
        if(!context.getTheme().resolveAttribute(android.R.attr.listPreferredItemHeight, value, true)) {
            return 0f;
        }

        return value.getDimension(context.getResources().getDisplayMetrics());
    }

    public static float getVerticalScrollFactor(ViewConfiguration configuration, Context context) {
        float factor = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? read.getVerticalScrollFactor(configuration) : ObservableInt.getScrollFactorFallback(configuration, context);
        return factor;
    }

    /**
     * False when no device has this id or the device reports no range for the axis and source.
     * Both fling helpers then return their extreme fallbacks.
     */
    private static boolean hasMotionRange(int deviceId, int axis, int source) {
        InputDevice device = InputDevice.getDevice(deviceId);
        boolean hasRange = device == null || device.getMotionRange(axis, source) == null ? false : true;
        return hasRange;
    }

    public static boolean shouldShowMenuShortcuts(ViewConfiguration configuration, Context context) {
        boolean show = true;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return setContentView.shouldShowMenuShortcuts(configuration);
        }

        Resources resources = context.getResources();
        // Below API 28 the framework boolean decides, and a missing resource counts as false.
        int resId = ObservableInt.getResourceId(resources, "config_showMenuShortcutsWhenKeyboardPresent", "bool");
        if(resId == 0 || !resources.getBoolean(resId)) {
            show = false;
        }

        return show;
    }

    // resId -1: no rotary resource applies, use the platform value; 0: resource missing, use fallback
    private static int resolveFlingVelocity(Resources resources, int resId, androidx.core.util.Supplier<Integer> platformVelocity, int fallback) {
        if(resId != -1) {
            if(resId != 0) {
                int velocity = resources.getDimensionPixelSize(resId);
                // A negative size keeps the caller's fallback, while a size of 0 or more replaces
                // it.
                if(velocity >= 0) {
                    fallback = velocity;
                }
            }

            return fallback;
        }

        return platformVelocity.get().intValue();
    }
}
