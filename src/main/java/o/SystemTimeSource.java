/*
 * TimeSource singleton that reads System.nanoTime, a monotonic clock suited to measuring intervals
 * rather than wall-clock time.
 */
package o;

public final class SystemTimeSource extends TimeSource {
    public static final SystemTimeSource INSTANCE = new SystemTimeSource();

    private SystemTimeSource() {
    }

    @Override
    public final long nanoTime() {
        return System.nanoTime();
    }
}
