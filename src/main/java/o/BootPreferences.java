package o;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

/**
 * The preferences the start reads before anything else (the version the settings were last set up
 * for, and "rdp": a database file to restore, written by the restore screens before they end the
 * process). They live in the app's default preferences file.
 */
public final class BootPreferences {
    public final SharedPreferences defaultPrefs;

    public BootPreferences(Context context) {
        defaultPrefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }
}
