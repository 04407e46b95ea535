/*
 * Contract for objects that report a single long timestamp.
 */
package o;

public interface Timestamped {
    long getTimestamp();
}
