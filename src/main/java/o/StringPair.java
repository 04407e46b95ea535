/*
 * Immutable holder of two strings, first and second, set once in the constructor.
 */
package o;

public final class StringPair {
    public final String first;
    public final String second;

    public StringPair(String f, String l) {
        this.first = f;
        this.second = l;
    }
}
