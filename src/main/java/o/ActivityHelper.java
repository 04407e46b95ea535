/*
 * Wraps Activity operations (start for result, start an IntentSender for result, finish affinity,
 * recreate, permission requests and rationale checks) in static helpers that pick a path from
 * Build.VERSION.SDK_INT. The nested Api23Helper, Api31Helper and Api32Helper classes hold the
 * calls that only make sense on those releases, and the public methods check the SDK level before
 * reaching them. requestPermissionsCompat first consults the shared static rationaleHandler, then
 * validates and filters the permission array before it requests. Below API 23 it posts a task that
 * reads the current grant state and reports it to an activity implementing
 * PermissionResultCallback.
 */
package o;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class ActivityHelper extends ContextHelper {
    /**
     * Shared by all callers; when set and its onRationaleRequested returns true,
     * requestPermissionsCompat stops there and makes no request of its own.
     */
    private static PermissionDelegate rationaleHandler;

    public interface PermissionResultCallback {
        void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }

    public interface PermissionDelegate {
        boolean onRationaleRequested(Activity activity, String[] permissions, int requestCode);
    }

    public interface RequestCodeValidator {
        void onRequestCode(int requestCode);
    }

    /**
     * Calls that exist only from API 23; each public caller checks SDK_INT first.
     */
    static class Api23Helper {
        static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
            activity.requestPermissions(permissions, requestCode);
        }

        static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
            return activity.shouldShowRequestPermissionRationale(permission);
        }
    }

    static class Api31Helper {
        static boolean shouldShowRationale31(Activity activity, String permission) {
            // API 31 answers this through a hidden PackageManager method, reached by reflection
            try {
                return ((Boolean) PackageManager.class.getMethod("shouldShowRequestPermissionRationale", new Class[]{String.class}).invoke(activity.getApplication().getPackageManager(), new Object[]{permission})).booleanValue();
            } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
                // Any reflection failure falls back to the Activity method, so API 31 still gets
                // an answer.
                return activity.shouldShowRequestPermissionRationale(permission);
            }
        }
    }

    static class Api32Helper {
        static boolean shouldShowRationale32(Activity activity, String permission) {
            return activity.shouldShowRequestPermissionRationale(permission);
        }
    }

    protected ActivityHelper() {
    }

    public static void startActivityForResultCompat(Activity activity, Intent intent, int requestCode, Bundle options) {
        activity.startActivityForResult(intent, requestCode, options);
    }

    public static void startIntentSenderForResultCompat(Activity activity, IntentSender intentSender, int requestCode, Intent fillInIntent, int flagsMask, int flagsValues, int extraFlags, Bundle options) throws IntentSender.SendIntentException {
        activity.startIntentSenderForResult(intentSender, requestCode, fillInIntent, flagsMask, flagsValues, extraFlags, options);
    }

    public static void finishAffinityCompat(Activity activity) {
        activity.finishAffinity();
    }

    public static void requestPermissionsCompat(final Activity activity, final String[] permissions, final int requestCode) {
        // The delegate gets the first say; a false result, or no delegate, continues with the
        // normal request.
        if (rationaleHandler == null || !rationaleHandler.onRationaleRequested(activity, permissions, requestCode)) {
            int i2;
            int sdkInt = Build.VERSION.SDK_INT;
            // POST_NOTIFICATIONS only exists from API 33 on, so it is left out on older releases
            Set hashSet = new HashSet();
            for (i2 = 0; i2 < permissions.length; i2++) {
                // A single null or empty entry rejects the whole request with the full array in
                // the message, before anything is filtered or requested.
                if (TextUtils.isEmpty(permissions[i2])) {
                    StringBuilder stringBuilder = new StringBuilder("Permission request for permissions ");
                    stringBuilder.append(Arrays.toString(permissions));
                    stringBuilder.append(" must not contain null or empty values");
                    throw new IllegalArgumentException(stringBuilder.toString());
                } else if (sdkInt < 33 && TextUtils.equals(permissions[i2], "android.permission.POST_NOTIFICATIONS")) {
                    // Indices are stored, so a name that appears twice counts twice; for example,
                    // two entries where index 1 is POST_NOTIFICATIONS on API 30 gives the set {1}
                    // and a filtered array of length 1.
                    hashSet.add(Integer.valueOf(i2));
                }
            }
            i2 = hashSet.size();
            final String[] filteredPermissions;
            if (i2 > 0) {
                filteredPermissions = new String[(permissions.length - i2)];
            } else {
                filteredPermissions = permissions;
            }
            if (i2 > 0) {
                int i4 = 0;
                // When every entry was filtered out, the method returns with no request and no
                // callback.
                if (i2 == permissions.length) {
                    return;
                }
                for (int i5 = 0; i5 < permissions.length; i5++) {
                    if (!hashSet.contains(Integer.valueOf(i5))) {
                        filteredPermissions[i4] = permissions[i5];
                        i4++;
                    }
                }
            }
            // Below API 23, only an activity implementing PermissionResultCallback hears anything;
            // any other activity gets no request and no callback.
            if (Build.VERSION.SDK_INT >= 23) {
                // An activity implementing RequestCodeValidator sees the request code before the
                // platform request is made.
                if (activity instanceof RequestCodeValidator) {
                    ((RequestCodeValidator) activity).onRequestCode(requestCode);
                }
                Api23Helper.requestPermissions(activity, permissions, requestCode);
            } else if (activity instanceof PermissionResultCallback) {
                // Before API 23 the current grant state is reported back on the main thread
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        int[] grantResults = new int[filteredPermissions.length];
                        PackageManager packageManager = activity.getPackageManager();
                        String packageName = activity.getPackageName();
                        int length = filteredPermissions.length;
                        for (int i = 0; i < length; i++) {
                            // Each slot gets PackageManager's checkPermission result for this
                            // package, in the same order as filteredPermissions.
                            grantResults[i] = packageManager.checkPermission(filteredPermissions[i], packageName);
                        }
                        ((PermissionResultCallback) activity).onRequestPermissionsResult(requestCode, filteredPermissions, grantResults);
                    }
                });
            }
        }
    }

    public static boolean shouldShowRequestPermissionRationaleCompat(Activity activity, String permission) {
        // Before API 33 this permission gets false without asking the platform.
        if (Build.VERSION.SDK_INT < 33 && TextUtils.equals("android.permission.POST_NOTIFICATIONS", permission)) {
            return false;
        }
        // Checks run from the newest release down: 32 and up ask the Activity directly, exactly 31
        // goes through reflection, 23 to 30 use the API 23 call, and anything older returns false.
        if (Build.VERSION.SDK_INT >= 32) {
            return Api32Helper.shouldShowRationale32(activity, permission);
        }
        if (Build.VERSION.SDK_INT == 31) {
            return Api31Helper.shouldShowRationale31(activity, permission);
        }
        if (Build.VERSION.SDK_INT >= 23) {
            return Api23Helper.shouldShowRequestPermissionRationale(activity, permission);
        }
        return false;
    }

    /**
     * From API 28 recreate is called at once; older releases post the work to the main looper,
     * skip it if the activity is finishing, and call recreate only when RecreateHelper.tryRecreate
     * returns false.
     */
    public static void recreateActivityCompat(final Activity activity) {
        if (Build.VERSION.SDK_INT >= 28) {
            activity.recreate();
        } else {
            new Handler(activity.getMainLooper()).post(new Runnable() {
                public void run() {
                    if (!activity.isFinishing() && !RecreateHelper.tryRecreate(activity)) {
                        activity.recreate();
                    }
                }
            });
        }
    }
}
