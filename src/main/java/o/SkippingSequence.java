/*
 * Lazily drops a fixed number of leading items from a source sequence. The constructor rejects a
 * negative count. Each iterator call starts a fresh source iterator with its own countdown, so the
 * sequence can be iterated again if the source allows it. Skipping is put off until the first
 * hasNext or next.
 */
package o;

import kotlin.sequences.Sequence;
import kotlin.jvm.internal.markers.KMappedMarker;
import java.util.Iterator;
import kotlin.jvm.internal.Intrinsics;

public final class SkippingSequence<T> implements LimitedSequence<T> {
    private final int count;
    private final Sequence<T> source;

    public SkippingSequence(Sequence<? extends T> sequence, int count) {
        Intrinsics.checkNotNull(sequence, "");
        this.source = (Sequence<T>) sequence;
        this.count = count;
        // Zero is allowed and yields the whole source; a negative count such as -1 throws with a
        // message ending in -1.
        if (count < 0) {
            StringBuilder sb = new StringBuilder();
            sb.append("count must be non-negative, but was ");
            sb.append(count);
            sb.append('.');
            throw new IllegalArgumentException(sb.toString().toString());
        }
    }

    public static final int getCount(SkippingSequence sequence) {
        return sequence.count;
    }

    public static final Sequence getSource(SkippingSequence sequence) {
        return sequence.source;
    }

    @Override
    public final Iterator<T> iterator() {
        // skips the first count items of the source before yielding the rest
        final class SkippingIterator implements Iterator<T>, KMappedMarker {
            private final Iterator<T> iterator;
            /**
             * Items still to discard; it only goes down and stays at 0 once skipping is done, so
             * later drop calls do nothing.
             */
            private int left;

            SkippingIterator(SkippingSequence<T> skippingSequence) {
                this.iterator = SkippingSequence.getSource(skippingSequence).iterator();
                this.left = SkippingSequence.getCount(skippingSequence);
            }

            /**
             * Stops early if the source ends, so with count 5 over three items, left ends at 2 and
             * hasNext returns false.
             */
            private final void drop() {
                while (this.left > 0 && this.iterator.hasNext()) {
                    this.iterator.next();
                    this.left--;
                }
            }

            @Override
            public final T next() {
                drop();
                // After skipping, next goes straight to the source iterator, so past the end it
                // throws whatever that iterator throws; with count 2 over a, b, c, the first next
                // returns c.
                return this.iterator.next();
            }

            @Override
            public final boolean hasNext() {
                drop();
                return this.iterator.hasNext();
            }

            @Override
            public final void remove() {
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            }
        }

        return (Iterator<T>) new SkippingIterator(this);
    }
}
