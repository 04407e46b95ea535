/*
 * Exposes SharedPreferences values as LiveData. Each PreferenceValue watches one key only while it
 * has active observers, reloads the value on change, and lets subclasses decide how to read the
 * typed value. Store reads raw values from the whole map, and putString writes one string
 * asynchronously.
 */
package app;

import androidx.lifecycle.MutableLiveData;
import android.content.SharedPreferences;

import java.util.Objects;

public final class PreferenceStore {
    public final SharedPreferences preferences;

    public PreferenceStore(SharedPreferences sharedPreferences) {
        this.preferences = sharedPreferences;
    }

    /**
     * Mirrors one preference key. The change listener is registered only between onActive and
     * onInactive.
     */
    public static abstract class PreferenceValue<T> extends MutableLiveData<T> {
        private o.PreferenceKeyListener listener;
        final T defaultValue;
        public final SharedPreferences prefs;
        public final String tag;

        public abstract T loadValue(SharedPreferences sharedPreferences, String key, T defaultValue);

        /**
         * Reads the preferences directly instead of returning the cached LiveData value, so the
         * result is current even with no observers.
         */
        public T getValue() {
            return loadValue(this.prefs, this.tag, this.defaultValue);
        }

        public PreferenceValue(SharedPreferences sharedPreferences, String key, T initialValue, T defaultValue) {
            // Subclasses pass a value already read from the preferences, so observers see real
            // data before the first change.
            super(initialValue);
            this.prefs = sharedPreferences;
            this.tag = key;
            this.defaultValue = defaultValue;
            final String[] keys = {key};
            // Reloads the value whenever the watched key changes.
            this.listener = new o.PreferenceKeyListener(keys) {
                @Override
                public final void onWatchedChanged() {
                    PreferenceValue<T> value = PreferenceValue.this;
                    value.setValue(value.loadValue(value.prefs, PreferenceValue.this.tag, PreferenceValue.this.defaultValue));
                }
            };
        }

        @Override
        public final void onActive() {
            super.onActive();
            // Registers before reading, so a change landing between the two steps is not lost.
            // super.getValue() is compared because this.getValue() rereads the preferences and
            // would always match.
            this.prefs.registerOnSharedPreferenceChangeListener(this.listener);
            T loadValue = loadValue(this.prefs, this.tag, this.defaultValue);
            if (!Objects.equals(super.getValue(), loadValue)) {
                setValue(loadValue);
            }
        }

        @Override
        public final void onInactive() {
            super.onInactive();
            // While inactive the cached value can go stale; the next onActive rereads it.
            this.prefs.unregisterOnSharedPreferenceChangeListener(this.listener);
        }
    }

    public static final class BooleanPreference extends PreferenceValue<Boolean> {
        @Override
        public final Boolean loadValue(SharedPreferences sharedPreferences, String key, Boolean bool) {
            // The default is unboxed, so a null default would throw here. The constructor always
            // passes a boxed primitive.
            return Boolean.valueOf(sharedPreferences.getBoolean(key, bool.booleanValue()));
        }

        @Override
        public final Boolean getValue() {
            return super.getValue();
        }

        public BooleanPreference(SharedPreferences sharedPreferences, String key, boolean defaultValue) {
            // Reads the key once at construction for the initial value and keeps the raw default
            // for later loads.
            super(sharedPreferences, key, Boolean.valueOf(sharedPreferences.getBoolean(key, defaultValue)), Boolean.valueOf(defaultValue));
        }
    }

    public static final class IntPreference extends PreferenceValue<Integer> {
        @Override
        public final Integer loadValue(SharedPreferences sharedPreferences, String key, Integer num) {
            return Integer.valueOf(sharedPreferences.getInt(key, num.intValue()));
        }

        @Override
        public final Integer getValue() {
            return super.getValue();
        }

        public IntPreference(SharedPreferences sharedPreferences, String key, int defaultValue) {
            super(sharedPreferences, key, Integer.valueOf(sharedPreferences.getInt(key, defaultValue)), Integer.valueOf(defaultValue));
        }
    }

    /** Reads the stored values by key (the backup's pending file path). */
    public final Store store = new Store();

    public final class Store {
        public Object read(String key) {
            // getAll returns a map of every stored entry, so a missing key yields null.
            return preferences.getAll().get(key);
        }
    }

    /** A null value removes the key. */
    public void putString(String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so the
        // call does not wait for storage.
        preferences.edit().putString(key, value).apply();
    }
}
