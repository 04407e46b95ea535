/*
 * An immutable pairing of a key string with a value string.
 */
package o;

public final class KeyValue {
    public final String key;
    public final String value;

    public KeyValue(String paramString1, String paramString2) {
        key = paramString1;
        value = paramString2;
    }
}
