package o;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

/**
 * What the donguri panel's view model (SettingsViewModel) reads its check box from: the app's
 * preferences as a PrefsStore, and KEY, the panel's on/off setting. The first commit names neither
 * the holder nor the key's name; the key is stored as "donguriEnabled", off by default.
 */
public final class AppContainer {
    public static final Key KEY = new Key("donguriEnabled", false);

    public final PrefsStore prefs;

    private AppContainer(Context context) {
        prefs = new PrefsStore(PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()));
    }

    public static AppContainer from(Context context) {
        return new AppContainer(context);
    }

    public static final class Key extends PrefsStore.BooleanPref {
        Key(String key, boolean defaultValue) {
            super(key, defaultValue);
        }

        public boolean getPreference(SharedPreferences prefs) {
            return getValue(prefs);
        }
    }
}
