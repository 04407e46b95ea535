/*
 * Abstract configuration entry that exposes a Mode and a Headers property. Its abstract Builder
 * has setters that return the builder, so calls can be chained before build produces the entry.
 */
package o;

import android.util.SparseArray;

public abstract class ConfigEntry {
    public ConfigEntry() {
    }

    public abstract Mode getMode();

    public abstract Headers getProperty();

    // Modes
    public enum Mode {
        NOT_SET(0), EVENT_OVERRIDE(5);

        /**
         * Integer code for each constant: 0 for NOT_SET and 5 for EVENT_OVERRIDE.
         */
        private final int value;

        static {
            final SparseArray<Mode> modes = new SparseArray<>();
            modes.put(0, NOT_SET);
            modes.put(5, EVENT_OVERRIDE);
        }

        private Mode(final int value) {
            this.value = value;
        }
    }

    //Builder
    public abstract static class Builder {
        public Builder() {
        }

        public abstract Builder setMode(Mode value);

        public abstract Builder setProperty(Headers value);

        public abstract ConfigEntry build();
    }
}
