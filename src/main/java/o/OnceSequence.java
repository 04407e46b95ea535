package o;

import java.util.Iterator;
import java.util.concurrent.atomic.AtomicReference;
import kotlin.jvm.internal.Intrinsics;

public final class OnceSequence<T> implements ItemSequence<T> {
    private final AtomicReference<ItemSequence<T>> source;

    public OnceSequence(ItemSequence<? extends T> sequence) {
        Intrinsics.checkNotNull(sequence, "");
        this.source = new AtomicReference<>((ItemSequence<T>) sequence);
    }

    @Override
    public final Iterator<T> iterator() {
        // getAndSet(null) is atomic, so exactly one caller gets an iterator, even under
        // concurrency. Every later call throws.
        ItemSequence<T> andSet = this.source.getAndSet(null);
        if (andSet != null) {
            return andSet.iterator();
        }
        throw new IllegalStateException("This sequence can be consumed only once.");
    }
}
