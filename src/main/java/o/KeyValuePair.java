/*
 * Serializable pair of strings; only value is publicly reachable, while key stays private.
 */
package o;

import java.io.Serializable;

public class KeyValuePair implements Serializable
{
    private String  key;
    public String value;

    public KeyValuePair(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
