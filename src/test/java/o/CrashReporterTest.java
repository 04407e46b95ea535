package o;

import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.InterruptedIOException;

/**
 * Crash reports: nothing is sent while reporting is off, cancelled requests are never sent, and
 * anything else goes to the served Crashlytics, which refuses here because the tree has no
 * Firebase app configuration.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashReporterTest {
    @After
    public void tearDown() {
        CrashReporter.enabled = false;
    }

    @Test
    public void reportsOnlyWhenEnabledAndNotCancelled() {
        CrashReporter.enabled = false;
        CrashReporter.report(new RuntimeException("off"));

        CrashReporter.enabled = true;
        CrashReporter.report(new IOException("Canceled"));
        CrashReporter.reportException(new InterruptedIOException("interrupted"));

        boolean reachedCrashlytics = false;
        try {
            CrashReporter.report(new IOException("timeout"));
        } catch (IllegalStateException e) {
            reachedCrashlytics = e.getMessage().contains("FirebaseApp");
        }
        assertTrue(reachedCrashlytics);
    }
}
