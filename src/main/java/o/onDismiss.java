/*
 * Holds a deprecated constant that is true on Android 8.1 (API 27) and newer.
 */
package o;

import android.os.Build;

public interface onDismiss {
    @Deprecated
    boolean IS_SDK_27_OR_ABOVE = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1;
}
