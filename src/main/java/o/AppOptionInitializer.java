/*
 * Opens the default SharedPreferences through the application context, whatever context was passed
 * in.
 */
package o;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import kotlin.jvm.functions.Function0;

/**
 * Makes RoidonApp's options on first use (RoidonApp.optionLazy): the app's default preferences.
 */
public final class AppOptionInitializer implements Function0<SharedPreferences> {
    private final Context context;

    public AppOptionInitializer(Context context) {
        this.context = context;
    }

    @Override
    public SharedPreferences invoke() {
        // Each invoke call asks PreferenceManager for the preferences again.
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }
}
