/*
 * Abstraction over a nanosecond clock, so time is read through one replaceable source.
 */
package o;

public abstract class TimeSource {
    public abstract long nanoTime();
}
