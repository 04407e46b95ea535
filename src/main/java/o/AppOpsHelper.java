/*
 * Wraps AppOpsManager calls behind API-level checks, so callers get a plain int or String on every
 * device. permissionToOp maps a permission to its op name, checkOp notes a proxy op for a package,
 * and checkProxyOp on API 29+ checks the op first for the calling uid and then for a given uid. On
 * older levels these methods return null or 1 without asking the system. The nested LegacyOps and
 * ModernOps classes hold the direct framework calls for each path.
 */
package o;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Binder;
import android.os.Build;

public final class AppOpsHelper {
    /**
     * Below API 23 there is no mapping to ask for, so null is returned.
     */
    public static String permissionToOp(String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return LegacyOps.toOpName(permission);
        }
        return null;
    }

    public static int checkOp(Context context, String op, String opPackageName) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // noteProxyOpNoThrow reports a denial as a returned mode instead of throwing; below
            // API 23 the method answers 1 without any check.
            return LegacyOps.noteProxyOp(LegacyOps.getService(context, AppOpsManager.class), op, opPackageName);
        }
        return 1;
    }

    public static int checkProxyOp(Context context, int uid, String op, String opPackageName) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            AppOpsManager ops = ModernOps.getAppOpsManager(context);
            // The first check uses the uid of the Binder caller with the supplied package; a
            // nonzero mode from it is returned at once.
            int result = ModernOps.checkOpForUid(ops, op, Binder.getCallingUid(), opPackageName);
            // Only when the caller's check gives 0 is the op checked again for the given uid under
            // this app's own op package, and that second mode is the result.
            return result != 0 ? result : ModernOps.checkOpForUid(ops, op, uid, ModernOps.getOpPackageName(context));
        }
        // Below API 29 the uid argument is ignored and the plain proxy-op note is used.
        return checkOp(context, op, opPackageName);
    }

    static class LegacyOps {
        static String toOpName(String permission) {
            return AppOpsManager.permissionToOp(permission);
        }

        static <T> T getService(Context context, Class<T> cls) {
            return context.getSystemService(cls);
        }

        static int noteProxyOp(AppOpsManager manager, String op, String opPackageName) {
            return manager.noteProxyOpNoThrow(op, opPackageName);
        }
    }

    static class ModernOps {
        static AppOpsManager getAppOpsManager(Context context) {
            return context.getSystemService(AppOpsManager.class);
        }

        static int checkOpForUid(AppOpsManager manager, String op, int uid, String callingPackage) {
            // A null manager (service unavailable) yields 1 instead of a NullPointerException.
            if (manager != null) {
                return manager.checkOpNoThrow(op, uid, callingPackage);
            }
            return 1;
        }

        static String getOpPackageName(Context context) {
            return context.getOpPackageName();
        }
    }
}
