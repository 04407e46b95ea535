package o;

import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * Keeps a preference change listener (SharedPreferences holds listeners only weakly) for as long
 * as the view it serves lives, and unregisters it when that view is destroyed.
 */
public final class PreferenceListenerObserver implements DefaultLifecycleObserver {
    private final SharedPreferences preferences;
    private final SharedPreferences.OnSharedPreferenceChangeListener listener;

    public PreferenceListenerObserver(SharedPreferences preferences,
            SharedPreferences.OnSharedPreferenceChangeListener listener) {
        this.preferences = preferences;
        this.listener = listener;
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        preferences.unregisterOnSharedPreferenceChangeListener(listener);
    }
}
