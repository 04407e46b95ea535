/*
 * Holds location settings as a Builder with two Boolean flags, enabled and defaultEnabled, both
 * FALSE when a Builder is created.
 */
package o;

public final class LocationOptions {
    public Builder settings;

    /**
     * Copies both flag values into a new Builder, so later writes to the source Builder do not
     * reach this instance's settings.
     */
    public LocationOptions(Builder source) {
        Builder copy = new Builder((byte) 0);
        this.settings = copy;
        copy.defaultEnabled = source.defaultEnabled;
        copy.enabled = source.enabled;
    }

    public LocationOptions() {
        this.settings = new Builder((byte) 0);
    }

    public static final class Builder {
        public Boolean enabled;
        Boolean defaultEnabled;

        private Builder() {
            this.defaultEnabled = Boolean.FALSE;
            this.enabled = Boolean.FALSE;
        }

        Builder(byte b) {
            this();
        }
    }
}
