package o;

/**
 * Immutable holder of two strings. Either may be null; nothing is checked.
 */
public final class StringPair {
    public final String first;

    public final String second;

    public StringPair(String name, String value) {
        this.first = name;
        this.second = value;
    }
}
