/*
 * Wraps a sequence so that it can be iterated only once. The first iterator call takes the source
 * out of an AtomicReference and returns its iterator, and every later call finds null and throws.
 */
package o;

import kotlin.sequences.Sequence;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicReference;
import kotlin.jvm.internal.Intrinsics;

public final class OnceSequence<T> implements Sequence<T> {
    private final AtomicReference<Sequence<T>> source;

    public OnceSequence(Sequence<? extends T> sequence) {
        Intrinsics.checkNotNull(sequence, "");
        this.source = new AtomicReference<>((Sequence<T>) sequence);
    }

    @Override
    public final Iterator<T> iterator() {
        // getAndSet swaps in null atomically, so even when threads race, exactly one caller
        // receives the source.
        Sequence<T> andSet = this.source.getAndSet(null);
        if (andSet != null) {
            return andSet.iterator();
        }
        throw new IllegalStateException("This sequence can be consumed only once.");
    }
}
