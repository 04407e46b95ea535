package o;

import android.content.Context;

import jp.lorvavan.a2chMate.RoidonApp;

/**
 * The work the start leaves running once the databases are ready: the bookmark clean-up that
 * runs each time the app comes to the foreground (RoidonApp.registerLifecycleObserver).
 */
public final class StartupTasks {
    private StartupTasks() {
    }

    public static void run(Context context) {
        RoidonApp.Companion.registerLifecycleObserver();
    }
}
