/*
 * A single-method interface returning a long timestamp, usable as a lambda.
 */
package o;

public interface TimestampProvider {
    long getTimestamp();
}
