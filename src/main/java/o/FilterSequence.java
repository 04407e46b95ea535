/*
 * Lazily filters a source sequence: each iterator call opens a fresh source iterator, and a local
 * iterator class pulls items one at a time, keeping those whose predicate result equals the sense
 * flag. Nothing is read from the source until hasNext or next is called. The static getters give
 * the local class its view of the private fields.
 */
package o;

import kotlin.sequences.Sequence;
import kotlin.jvm.internal.markers.KMappedMarker;
import kotlin.jvm.functions.Function1;
import java.util.Iterator;
import java.util.NoSuchElementException;
import kotlin.jvm.internal.Intrinsics;

public final class FilterSequence<T> implements Sequence<T> {
    /**
     * The only constructor sets this to false, so an item passes when the predicate returns false
     * for it.
     */
    private final boolean sense;
    private final Function1<T, Boolean> predicate;
    private final Sequence<T> source;

    public FilterSequence(Sequence<? extends T> sequence, Function1<? super T, Boolean> predicate) {
        Intrinsics.checkNotNull(sequence, "");
        Intrinsics.checkNotNull(predicate, "");
        this.source = (Sequence<T>) sequence;
        this.sense = false;
        this.predicate = (Function1<T, Boolean>) predicate;
    }

    public static final Function1 getPredicate(FilterSequence sequence) {
        return sequence.predicate;
    }

    public static final boolean getSense(FilterSequence sequence) {
        return sequence.sense;
    }

    public static final Sequence getSource(FilterSequence sequence) {
        return sequence.source;
    }

    @Override
    public final Iterator<T> iterator() {
        // Tracks one look-ahead item so that hasNext and next can be called in any order without
        // losing or repeating items.
        final class FilteringIterator implements Iterator<T>, KMappedMarker {
            private T nextItem;
            private FilterSequence<T> filter;
            private final Iterator<T> iterator;
            // -1: not computed yet, 0: exhausted, 1: nextItem is ready
            private int nextState;

            FilteringIterator(FilterSequence<T> filterSequence) {
                this.filter = filterSequence;
                this.iterator = FilterSequence.getSource(filterSequence).iterator();
                this.nextState = -1;
            }

            /**
             * Advances the source until an item matches and stores it with state 1; if the source
             * runs out first, the state becomes 0 and stays there, since the source iterator is
             * never reopened.
             */
            private final void calcNext() {
                while (this.iterator.hasNext()) {
                    T t = this.iterator.next();
                    // Example: with a predicate testing for even numbers over 1, 2, 3, the
                    // predicate gives false for 1 and 3, so they are yielded, and 2 is skipped.
                    if (((Boolean) FilterSequence.getPredicate(this.filter).invoke(t)).booleanValue() == FilterSequence.getSense(this.filter)) {
                        this.nextItem = t;
                        this.nextState = 1;
                        return;
                    }
                }
                this.nextState = 0;
            }

            @Override
            public final T next() {
                // Computes on demand so that next works without a prior hasNext; state 0 after
                // computing means no matching item remains.
                if (this.nextState == -1) {
                    calcNext();
                }
                if (this.nextState == 0) {
                    throw new NoSuchElementException();
                }
                T t = this.nextItem;
                // Clearing the item and resetting to -1 makes the next call search again instead
                // of returning the same item twice.
                this.nextItem = null;
                this.nextState = -1;
                return t;
            }

            @Override
            public final boolean hasNext() {
                // Repeated hasNext calls read nothing more from the source, because state 1 skips
                // calcNext.
                if (this.nextState == -1) {
                    calcNext();
                }
                return this.nextState == 1;
            }

            @Override
            public final void remove() {
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            }
        }

        return (Iterator<T>) new FilteringIterator(this);
    }
}
