/*
 * Reaches the ARCore install and availability APIs through reflection, using only class and method
 * names. isArCoreSupported checks that the ARCore and Sceneform classes load and that the device
 * meets the OS and OpenGL ES limits. checkArAvailability reports ARCore's own availability through
 * a callback and re-checks while the answer is transient. requestArCoreInstall asks ARCore to
 * install itself and maps the returned status onto InstallResult. All methods are static and keep
 * no state.
 */
package jp.obnotia.vamp.ar;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;

import java.lang.reflect.InvocationTargetException;
import java.util.Locale;

import jp.obnotia.vamp.core.logging.Logger2;

/**
 *
 * ARCoreに用意しているインストール処理や、デバイスがARCoreの利用可能状態を判定などを行います。
 */
public final class ArCoreHelper {
    /**
     * UNKNOWN covers any install status whose name is neither INSTALL_REQUESTED nor INSTALLED.
     */
    public enum InstallResult {
        INSTALL_REQUESTED,
        INSTALLED,
        UNKNOWN
    }

    public interface AvailabilityCallback {
        /**
         * ARCoreインストール状況
         * @param isSupported サポート状況(true: サポート, false: 未サポート)
         */
        void onResult(boolean isSupported);
    }

    /**
     * check ARCore available on this device.
     * @param activity make sure this is current activity
     * @return {@code true} if ARcore can be used, {@code false} otherwise.
     */
    @SuppressWarnings("deprecation")
    public static boolean isArCoreSupported(Activity activity) {
        // Holds the reason to log; each failed check below overwrites it before the shared
        // log-and-return at the end.
        String errorMessage = "ARCore not found.";

        try {
            Class.forName("com.google.ar.core.Session");
            Class.forName("com.google.ar.sceneform.Node");
        } catch (ClassNotFoundException e) {
            Logger2.info(errorMessage);
            return false;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // Sceneformを動作させるにはAndroid O以上が必要になります。
            errorMessage = "Sceneform requires Android Oreo or later.";
        } else {
            ActivityManager activityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
            String openGlVersionString =
                    activityManager.getDeviceConfigurationInfo()
                            .getGlEsVersion();
            // The GL ES version string is parsed as a decimal, so "3.2" passes and "2.0" fails
            // against 3.0.
            if (Double.parseDouble(openGlVersionString) < 3.0) {
                // Sceneformを動作させるにはOpenGL ES 3.0以上が必要になります。
                errorMessage = "Sceneform requires OpenGL ES 3.0 or later.";
            } else {
                return true;
            }
        }

        Logger2.info(errorMessage);
        return false;
    }

    /**
     * ARCore is available on this device or not.
     * @param callback this method will callback to tell you whether this device supported ARCore or not.
     */
    public static void checkArAvailability(final AvailabilityCallback callback, final Context context) {
        // Any reflection or ARCore failure ends in the catch and reports false to the callback.
        try {
            Class<?> arCoreApkClass = Class.forName("com.google.ar.core.ArCoreApk");
            Class<?> availabilityClass =  Class.forName("com.google.ar.core.ArCoreApk$Availability");

            Object arCoreApkObject = arCoreApkClass.getMethod("getInstance").invoke(null);
            Object availabilityObject = arCoreApkClass.getMethod("checkAvailability", Context.class).invoke(arCoreApkObject, context);
            boolean isTransient = (boolean) availabilityClass.getMethod("isTransient").invoke(availabilityObject);

            // new Handler() binds to the calling thread's Looper, so this has to run on a thread
            // that has one. The recheck is posted after 200 ms, and the callback below still
            // receives the current isSupported value, so it is called once per attempt.
            if (isTransient) {
                // Check the availability again later.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        checkArAvailability(callback, context);
                    }
                }, 200);
            }

            boolean isSupported = (boolean) availabilityClass.getMethod("isSupported").invoke(availabilityObject);
            if (callback != null) callback.onResult(isSupported);
        } catch (Exception e) {
            if (callback != null) callback.onResult(false);
        }
    }

    /**
     * ARCoreのインストールを要求します。
     *
     * @param caller 呼び出し元のアクティビティ
     * @param userRequestedInstall true: installを要求。false: 警告を表示などの強制処理を行わない)
     * @return {@link ArCoreHelper.InstallResult} ARCoreのインストール状態
     */
    public static InstallResult requestArCoreInstall(Activity caller, boolean userRequestedInstall) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        try {
            Class<?> apkClass = Class.forName("com.google.ar.core.ArCoreApk");
            Class<?> installClass = Class.forName("com.google.ar.core.ArCoreApk$InstallBehavior");
            Class<?> userMsgClass = Class.forName("com.google.ar.core.ArCoreApk$UserMessageType");

            Object instance = apkClass.getMethod("getInstance").invoke(apkClass);

            // use Reflection, to call this method:
            // InstallStatus installStatus = ArCoreApk.getInstance().requestInstall(caller, userRequestedInstall, behavior, message);
            // equivalent to
            //     InstallStatus installStatus = ArCoreApk.getInstance().requestInstall(caller, userRequestedInstall, installClass.OPTIONAL , userMsgClass.FEATURE)
            Object result = null;
            Object install = null;
            Object userMsg = null;

            // Constants are matched by upper-cased name; both loops stop at the first match and
            // leave the variable null when none is found.
            for (Object enumInstallBehavior : installClass.getEnumConstants()) {
                if (enumInstallBehavior.toString().toUpperCase(Locale.ROOT).equals("OPTIONAL")) {
                    install = enumInstallBehavior;
                    break;
                }
            }

            for (Object enumUserMessageType : userMsgClass.getEnumConstants()) {
                if (enumUserMessageType.toString().toUpperCase(Locale.ROOT).equals("FEATURE")) {
                    userMsg = enumUserMessageType;
                    break;
                }
            }

            // Falls back to the two-argument requestInstall when either constant was not found.
            if (install != null && userMsg != null) {
                result = apkClass.getMethod("requestInstall", Activity.class, boolean.class, installClass, userMsgClass).invoke(instance, caller, userRequestedInstall, install, userMsg);
            } else {
                // failed to check enum constants, just call requestInstall(activity, userRequested)
                result = apkClass.getMethod("requestInstall", Activity.class, boolean.class).invoke(instance, caller, userRequestedInstall);
                Logger2.debug();
            }

            // The returned status is compared by name only, so any other status maps to UNKNOWN.
            String resultName = result.toString();
            if (resultName.toUpperCase(Locale.ROOT).equals("INSTALL_REQUESTED")) {
                return InstallResult.INSTALL_REQUESTED;
            }
            if (result.toString().toUpperCase(Locale.ROOT).equals("INSTALLED")) {
                return InstallResult.INSTALLED;
            }
            return InstallResult.UNKNOWN;
        } catch (Exception e) {
            e.getMessage();
            Logger2.debug();
            throw e;
        }
    }
}
