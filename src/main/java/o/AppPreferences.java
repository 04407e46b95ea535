/*
 * Provides one process-wide holder of two typed settings stored in the private shared-preferences
 * file "ResEditActivity": an integer "route" that defaults to 0 and a boolean "useCellular" that
 * defaults to false.
 */
package o;

import app.PreferenceStore;

import android.content.Context;

public class AppPreferences {
    public final PreferenceStore.IntPreference routeSetting;
    public final PreferenceStore.BooleanPreference useCellularSetting;
    private PreferenceStore preferences;
    private static AppPreferences instance;

    /**
     * Creation is locked on the class, so concurrent first calls build only one instance, and
     * every later call returns that same object.
     */
    public static AppPreferences getInstance(Context context) {
        synchronized (AppPreferences.class) {
            if (instance == null) {
                instance = new AppPreferences(context);
            }
            return instance;
        }
    }

    private AppPreferences(Context context) {
        this.preferences = new PreferenceStore(context.getSharedPreferences("ResEditActivity", Context.MODE_PRIVATE));
        this.routeSetting = new PreferenceStore.IntPreference(this.preferences.preferences, "route", 0);
        this.useCellularSetting = new PreferenceStore.BooleanPreference(this.preferences.preferences, "useCellular", false);
    }
}
