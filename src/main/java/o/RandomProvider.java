/*
 * Backs the Kotlin random API with a java.util.Random created per thread on first use, so threads
 * never share one.
 */
package o;

import kotlin.random.AbstractPlatformRandom;
import java.util.Random;

/**
 * Provides one {@link Random} per thread.
 */
public final class RandomProvider extends AbstractPlatformRandom {
    private final RandomThreadLocal threadRandom = new RandomThreadLocal();

    @Override public final Random getImpl() {
        return threadRandom.get();
    }
}
