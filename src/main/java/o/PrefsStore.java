/*
 * Wraps SharedPreferences together with typed key descriptors, each holding a key and a default.
 * The string, boolean, int-from-string and credential forms read their own value from the
 * preferences passed in. The long, int and float forms carry only the key and default and have no
 * reader of their own. EditorHolder simply holds an editor.
 */
package o;

import android.content.SharedPreferences;

public final class PrefsStore {
    public final SharedPreferences prefs;

    public PrefsStore(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public abstract static class PrefKey {
        public final String key;

        public PrefKey(String key) {
            this.key = key;
        }
    }

    public static final class EditorHolder {
        public final SharedPreferences.Editor editor;

        public EditorHolder(SharedPreferences.Editor editor) {
            this.editor = editor;
        }
    }

    public static class StringPref extends PrefKey {
        public String defaultValue;

        public StringPref(String key, String defaultValue) {
            super(key);
            this.defaultValue = defaultValue;
        }

        public String getValue(SharedPreferences sharedPreferences) {
            return sharedPreferences.getString(this.key, this.defaultValue);
        }
    }

    public static final class LongPref extends PrefKey {
        public long defaultValue;

        public LongPref(String key) {
            super(key);
            // Long keys always default to 0.
            this.defaultValue = 0L;
        }
    }

    public static final class IntPref extends PrefKey {
        public int defaultValue;

        public IntPref(String key, int defaultValue) {
            super(key);
            this.defaultValue = defaultValue;
        }
    }

    public static final class FloatPref extends PrefKey {
        public float defaultValue;

        public FloatPref(String key, float defaultValue) {
            super(key);
            this.defaultValue = defaultValue;
        }
    }

    public static class BooleanPref extends PrefKey {
        public boolean defaultValue;

        public BooleanPref(String key, boolean defaultValue) {
            super(key);
            this.defaultValue = defaultValue;
        }

        public boolean getValue(SharedPreferences sharedPreferences) {
            return sharedPreferences.getBoolean(this.key, this.defaultValue);
        }
    }

    /**
     * Reads a number stored as a string and parses it in base 10.
     */
    public static final class IntFromStringPref extends PrefKey {
        private String defaultValue;

        public IntFromStringPref(String key, String defaultValue) {
            super(key);
            this.defaultValue = defaultValue;
        }

        public final int getValue(SharedPreferences sharedPreferences) {
            // A stored value that is not a valid integer, such as "abc", falls back to parsing the
            // default. If the default is not numeric either, NumberFormatException escapes.
            try {
                return Integer.parseInt(sharedPreferences.getString(this.key, this.defaultValue), 10);
            } catch (NumberFormatException e) {
                return Integer.parseInt(this.defaultValue, 10);
            }
        }
    }

    public static final class CredentialPref extends StringPref {
        public CredentialPref(String key, String defaultValue) {
            super(key, defaultValue);
        }

        @Override
        public final String getValue(SharedPreferences sharedPreferences) {
            // Leading and trailing whitespace is removed on each read, so " id " comes back as
            // "id". The stored string itself is not changed.
            return super.getValue(sharedPreferences).trim();
        }
    }
}
