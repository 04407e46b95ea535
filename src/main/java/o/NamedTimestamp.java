/*
 * Serializable pair of a name and a long time value, both public and mutable.
 */
package o;

import java.io.Serializable;

public final class NamedTimestamp implements Serializable {
    public String name;
    public long time;

    public NamedTimestamp(String name, long time) {
        this.name = name;
        this.time = time;
    }
}
