/*
 * Value event that holds a single timestamp, which it also passes to its superclass. Equality,
 * hashing and the string form all depend on that timestamp alone.
 */
package o;

public final class layoutCloseIndicator extends onReceiveValue {
    private final long e;

    public layoutCloseIndicator(long timestamp) {
        super(null, timestamp, 5);
        this.e = timestamp;
    }

    @Override
    public final String toString() {
        return new StringBuilder("ApsMetricsPerfVideoCompletedEvent(timestamp=").append(this.e).append(')').toString();
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The class is final, so this instanceof test is as strict as a class-equality check.
        if (!(obj instanceof layoutCloseIndicator)) {
            return false;
        }
        return this.e == ((layoutCloseIndicator) obj).e;
    }

    @Override
    public final int hashCode() {
        long j = this.e;
        // XORs the high and low 32 bits into an int, which gives the same result as Long.hashCode.
        return (int) (j ^ (j >>> 32));
    }
}
