/*
 * Reports whether the current user is unlocked. From API 24 it asks UserManager; on older versions
 * it always returns true.
 */
package o;

import android.content.Context;
import android.os.Build;
import android.os.UserManager;

public class WindowInsetsCompatImpl {
    public static boolean isDeviceUnlocked(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return WindowInsetsCompatImpl.Api24Impl.isUserUnlocked2(context);
        }
        return true;
    }

    static class Api24Impl {
        static boolean isUserUnlocked2(Context context) {
            return context.getSystemService(UserManager.class).isUserUnlocked();
        }
    }
}
