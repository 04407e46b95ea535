/*
 * Forwards throwables to Firebase Crashlytics only while the shared enabled flag is set, and drops
 * two expected cancellation cases.
 */
package o;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.IOException;
import java.io.InterruptedIOException;

public final class CrashReporter {
    /**
     * Volatile, so a change made on one thread is seen by report on any other; false by default,
     * so nothing is sent until it is set.
     */
    public static volatile boolean enabled;

    public static void report(Throwable th) {
        if (enabled) {
            // Only an IOException whose message is exactly "Canceled" is skipped; every other
            // IOException is recorded.
            if (!(th instanceof IOException) || !"Canceled".equals(th.getMessage())) {
                if (!(th instanceof InterruptedIOException) || !"interrupted".equals(th.getMessage())) {
                    FirebaseCrashlytics.getInstance().recordException(th);
                }
            }
        }
    }

    public static void reportException(Throwable th) {
        report(th);
    }

    /** A problem worth a report that did not stop the app. */
    public static final class NonFatalException extends RuntimeException {
        public NonFatalException(String message) {
            super(message);
        }

        public NonFatalException(Throwable cause) {
            super(cause);
        }
    }
}
