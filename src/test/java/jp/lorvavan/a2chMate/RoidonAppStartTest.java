package jp.lorvavan.a2chMate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.NotificationManager;
import android.content.Context;

import androidx.work.Configuration;

import jp.lorvavan.a2chMate.prefs.Prefs;

import o.InjectingWorkerFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The manifest's application, RoidonApp, started as the system starts it: its onCreate runs to
 * its end (preferences, database, notification channels, the worker factory).
 */
@RunWith(RobolectricTestRunner.class)
public class RoidonAppStartTest {
    @Test
    public void startRunsToItsEnd() {
        RoidonApp app = (RoidonApp) RuntimeEnvironment.getApplication();
        assertSame(app, RoidonApp.Companion.getInstance());
        // injected by the app's component before onCreate went on
        assertTrue(app.dbOpenHelper.databaseFile.getName().equals("roidon.sqlite"));
        assertTrue(app.workerFactory instanceof InjectingWorkerFactory);
        // the database step: the bookmark maintenance ran once and was marked done
        assertEquals(1, Prefs.INSTANCE.getInt(Prefs.getStartupDbMaintenanceVersion()));
        assertTrue(app.dbOpenHelper.databaseFile.exists());
        // the last steps: notification channels and the worker factory WorkManager is given
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(manager.getNotificationChannel("running"));
        assertNotNull(manager.getNotificationChannel("reply2"));
        Configuration configuration = app.getWorkManagerConfiguration();
        assertSame(app.workerFactory, configuration.getWorkerFactory());
    }
}
