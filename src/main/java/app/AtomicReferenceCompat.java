package app;

import java.util.concurrent.atomic.AtomicReference;

public final class AtomicReferenceCompat {

    /**
     * Sets the {@code destination} object to the {@code proposedValue} if it is {@code null}, and returns
     * whether it succeeds or not. The {@code expected} argument is not used.
     *
     * @return True if the value was set, false if the reference already held a value.
     */
    public static boolean setIfAbsent(AtomicReference destination, Object expected, Object proposedValue) {
        // Retries only while the reference still reads null. Once any other value is seen, it
        // returns false without changing the reference.
        do {
            if (destination.compareAndSet(null, proposedValue)) {
                return true;
            }
        } while (destination.get() == null);
        return false;
    }
}
