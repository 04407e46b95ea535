package o;

import android.content.Context;

import androidx.preference.PreferenceManager;

/**
 * The preference set-up of the start: apply() opens the app's default preferences file before
 * anything reads it (the older application class did the same at this point), reset() writes the
 * default values of one settings page after an update.
 */
public final class StartupConfig {
    private StartupConfig() {
    }

    public static void apply(Context context) {
        context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    /** Writes the defaults of the settings page {@code xmlId}, also over pages set up before. */
    public static void reset(Context context, int xmlId) {
        PreferenceManager.setDefaultValues(context, xmlId, true);
    }
}
