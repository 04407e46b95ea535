package o;

public final class LocationOptions {
    public RemoteActionCompatParcelizer settings;

    /**
     * Copies both flags into a new settings object, so later reassignments on source do not reach
     * this instance.
     */
    public LocationOptions(RemoteActionCompatParcelizer source) {
        RemoteActionCompatParcelizer copy = new RemoteActionCompatParcelizer((byte) 0);
        this.settings = copy;
        copy.defaultEnabled = source.defaultEnabled;
        copy.enabled = source.enabled;
    }

    public LocationOptions() {
        this.settings = new RemoteActionCompatParcelizer((byte) 0);
    }

    public static final class RemoteActionCompatParcelizer {
        public Boolean enabled;
        Boolean defaultEnabled;

        /**
         * Both flags start as FALSE rather than null.
         */
        private RemoteActionCompatParcelizer() {
            this.defaultEnabled = Boolean.FALSE;
            this.enabled = Boolean.FALSE;
        }

        RemoteActionCompatParcelizer(byte b) {
            this();
        }
    }
}
