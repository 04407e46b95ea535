package o;

import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/**
 * The app's remote configuration: fetched and activated at start; the outcome is logged.
 */
public final class RemoteConfigHelper {
    private RemoteConfigHelper() {
    }

    public static FirebaseRemoteConfig getRemoteConfig() {
        return FirebaseRemoteConfig.getInstance();
    }

    public static void onFetchComplete(Task<Boolean> task) {
        if (task.isSuccessful()) {
            AppLog.d("remote config fetched, activated: " + task.getResult());
        } else {
            AppLog.d("remote config fetch failed: " + task.getException());
        }
    }
}
