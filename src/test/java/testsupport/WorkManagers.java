package testsupport;

import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import jp.lorvavan.a2chMate.RoidonApp;

/**
 * WorkManager's instances are static and outlive a test: setDelegate(null) alone keeps the default
 * instance an earlier test's app made (its database, its network callbacks), so both are dropped.
 */
public final class WorkManagers {
    private WorkManagers() {
    }

    /** Drops the instances of an earlier test's app; this app makes its own on first use. */
    public static void reset() throws ReflectiveOperationException {
        java.lang.reflect.Field instance = WorkManagerImpl.class.getDeclaredField("sDefaultInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        WorkManagerImpl.setDelegate(null);
    }

    /** Drops them and sets WorkManager up for this app with its configuration (its worker factory). */
    public static void initialize(RoidonApp app) throws ReflectiveOperationException {
        reset();
        WorkManager.initialize(app, app.getWorkManagerConfiguration());
    }
}
