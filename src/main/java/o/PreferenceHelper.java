/*
 * Manages shared-preferences access for a preference hierarchy: it opens the file named after the
 * package plus _preferences on first use, hands out editors and inflates preference screens from
 * XML resources. While inflate runs, getEditor returns one shared editor that is applied once
 * inflation ends, so writes made during inflation are batched; outside inflation, each call gets a
 * new editor. setDefaultValues inflates a resource with a separate helper, then records a marker
 * flag in another preferences file.
 */
package o;

import android.content.Context;
import android.content.SharedPreferences;

public final class PreferenceHelper {
    public OnPreferenceClickListener onPreferenceClickListener;
    DataStore dataStore;
    public OnScreenListener onScreenListener;
    public OnPreferenceTreeListener onPreferenceTreeListener;
    private final Context context;
    /**
     * Defaults to 0, the private file mode used when the file is opened.
     */
    private int mode;
    private String prefsName;
    public OnNavigateListener onNavigateListener = null;
    /**
     * Counter behind nextId, guarded by this object's lock.
     */
    private long idCounter = 0;
    private int flags = 0;
    private SharedPreferences sharedPreferences = null;
    public boolean inflating = false;
    private SharedPreferences.Editor editor = null;
    public androidx.preference.PreferenceScreen preferenceScreen = null;

    public PreferenceHelper(Context context) {
        this.context = context;
        this.prefsName = context.getPackageName() + "_preferences";
    }

    public final androidx.preference.PreferenceScreen inflate(Context context, int resId,
            androidx.preference.PreferenceScreen preferenceScreen) {
        // Must be set before inflation starts so that getEditor batches writes into a single
        // editor.
        this.inflating = true;
        androidx.preference.PreferenceScreen root = (androidx.preference.PreferenceScreen) new PreferenceInflater(context,
                this).inflate(resId, preferenceScreen);
        root.e(this);
        // Applies the batched writes only if some editor was created during inflation.
        SharedPreferences.Editor editor = this.editor;
        if (editor != null) {
            editor.apply();
        }
        this.inflating = false;
        return root;
    }

    public final long nextId() {
        long id;
        synchronized (this) {
            id = this.idCounter;
            // The old value is returned, so ids start at 0 and each call gets the next one.
            this.idCounter = 1 + id;
        }
        return id;
    }

    public final SharedPreferences getSharedPreferences() {
        if (this.sharedPreferences == null) {
            // Opened lazily with the current name and mode; resetting the field to null makes the
            // next call open the file again.
            this.sharedPreferences = this.context.getSharedPreferences(this.prefsName, this.mode);
        }
        return this.sharedPreferences;
    }

    public final SharedPreferences.Editor getEditor() {
        if (this.inflating) {
            if (this.editor == null) {
                this.editor = getSharedPreferences().edit();
            }
            return this.editor;
        }
        return getSharedPreferences().edit();
    }

    public static void setDefaultValues(Context context, int resId) {
        String prefsName = context.getPackageName() + "_preferences";
        // The marker file _has_set_default_values is opened in mode 0 and gets a boolean of the
        // same name set to true after inflation.
        SharedPreferences sharedPreferences = context.getSharedPreferences("_has_set_default_values", 0);
        PreferenceHelper helper = new PreferenceHelper(context);
        helper.prefsName = prefsName;
        helper.mode = 0;
        helper.sharedPreferences = null;
        helper.inflate(context, resId, null);
        sharedPreferences.edit().putBoolean("_has_set_default_values", true).apply();
    }

    public interface OnPreferenceClickListener {
        boolean onPreferenceClick(androidx.preference.Preference preference);
    }

    public interface OnPreferenceTreeListener {
        void onPreferenceTreeClick(androidx.preference.Preference preference);
    }

    public interface OnScreenListener {
        void onScreen(androidx.preference.PreferenceScreen preferenceScreen);
    }

    public static abstract class DataStore {
    }
}
