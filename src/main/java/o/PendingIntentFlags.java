package o;

import android.app.PendingIntent;

/**
 * Flags every PendingIntent of the app is created with: immutable (required from Android 12, and
 * available from the app's minimum API 23 on). Callers add FLAG_ONE_SHOT etc. on top.
 */
public final class PendingIntentFlags {
    public static final int IMMUTABLE = PendingIntent.FLAG_IMMUTABLE;

    public static final int DEFAULT = IMMUTABLE;

    private PendingIntentFlags() {
    }
}
