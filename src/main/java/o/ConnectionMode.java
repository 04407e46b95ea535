package o;

/**
 * How the app introduces itself to the boards (the user-agent type setting): Normal is the
 * default "0"; any other stored value is the alternative mode.
 */
public enum ConnectionMode {
    Normal("0"),
    Alternative("1");

    public final String value;

    ConnectionMode(String value) {
        this.value = value;
    }

    public static ConnectionMode fromValue(String value) {
        for (ConnectionMode mode : values()) {
            if (mode.value.equals(value)) {
                return mode;
            }
        }
        return Normal;
    }
}
