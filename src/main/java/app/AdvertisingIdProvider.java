/*
 * Looks up the Google Play advertising id and its limit-ad-tracking flag in the background and
 * keeps them in static fields. `initAdvertisingId` first checks that the client class exists and
 * that Play services report success. On either failure it sets the completion flag at once, and a
 * missing class also clears `adIdAvailable`. Otherwise a new thread fetches the info and sets the
 * completion flag in `finally`, whether the fetch succeeded or not. `runWhenReady` polls that same
 * flag on the main thread before running its callback, so it is meant to be used after
 * `initAdvertisingId` has been started.
 */
package app;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.util.EventListener;

public final class AdvertisingIdProvider {
    /**
     * Set once the lookup has finished or been ruled out, not only on failure; `runWhenReady`
     * waits on it.
     */
    private static boolean unavailable;
    /**
     * Defaults to true so tracking counts as limited until the real value is read.
     */
    private static boolean limitAdTracking = true;
    private static String advertisingId = "";
    private static boolean adIdAvailable = true;

    /**
     * Main-thread handler on which runWhenReady() queues its waiting task.
     */
    private static Handler mainHandler  = new Handler(Looper.getMainLooper());

    public interface CompletionCallback extends EventListener {
        void onComplete();
    }

    public static boolean isUnavailable() {
        return unavailable;
    }

    public static void markFailed() {
    }

    public static void initAdvertisingId(final Context context) {
        try {
            Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient");
        } catch (ClassNotFoundException e) {
            unavailable = true;
            // Only the missing-class case marks the id as never obtainable; a Play services
            // failure below leaves this true.
            adIdAvailable = false;
            return;
        }

        // Any result other than SUCCESS (missing, disabled, needs update) ends the lookup with the
        // defaults kept.
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) != ConnectionResult.SUCCESS) {
            unavailable = true;
            return;
        }

        new Thread(new Runnable() {
            @Override
            public final void run() {
                try {
                    // An empty id is not stored, but the limit ad tracking flag is still read
                    AdvertisingIdClient.Info advertisingIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
                    if (advertisingIdInfo.getId().length() > 0) {
                        setAdvertisingId(advertisingIdInfo.getId());
                    }
                    setLimitAdTracking(advertisingIdInfo.isLimitAdTrackingEnabled());
                } catch (NoClassDefFoundError |
                        IOException |
                        GooglePlayServicesRepairableException |
                        GooglePlayServicesNotAvailableException |
                        SecurityException |
                        NullPointerException e) {
                    markFailed();
                } finally {
                    // Runs on success and on every caught error, so waiters stop polling either
                    // way.
                    markUnavailable();
                }
            }
        }).start();
    }

    public static boolean isAdIdAvailable() {
        return adIdAvailable;
    }

    public static boolean isLimitAdTracking() {
        return limitAdTracking;
    }

    public static String getAdvertisingId() {
        return advertisingId;
    }

    /**
     * The posted task checks the flag up to 10 times with 10 ms sleeps, about 100 ms at most, then
     * runs the callback in `finally` even if interrupted or the flag never set.
     */
    public static void runWhenReady(final CompletionCallback callback) {
        // Should wait for advertising id 100ms max
        mainHandler.post(new Runnable() {
            @Override
            public final void run() {
                try {
                    for (int i = 0 ; i < 10 && !isUnavailableFlag(); ++i) {
                        Thread.sleep(10);
                    }
                } catch (InterruptedException e) {
                    markFailed();
                } finally {
                    callback.onComplete();
                }
            }
        });
    }

    static boolean isUnavailableFlag() {
        return unavailable;
    }

    static void markUnavailable() {
        unavailable = true;
    }

    static void setLimitAdTracking(boolean value) {
        limitAdTracking = value;
    }

    static void setAdvertisingId(String value) {
        advertisingId = value;
    }
}
