package o;

import java.util.Random;

/**
 * Creates a new {@link Random} for each thread.
 */
public final class RandomThreadLocal extends ThreadLocal<Random> {
    RandomThreadLocal() {}

    /**
     * Runs on a thread's first get, so one Random instance is never shared between threads.
     */
    @Override public final Random initialValue() { return new Random(); }
}
