/*
 * Resolves a result at most once across threads. Each caller of compute may run computeValue, but
 * a compare-and-set on one shared field keeps only the first published result. Every caller then
 * passes that agreed result to onComputed and returns it.
 */
package o;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public abstract class ComputedValue<T> extends ComputedValueBase {
    private static final AtomicReferenceFieldUpdater resultUpdater = AtomicReferenceFieldUpdater.newUpdater(ComputedValue.class, Object.class, "_consensus");
    /**
     * Holds the noDecision marker until a result is published. Only the private updater writes it,
     * and only from that marker, so it never changes after that.
     */
    private volatile Object _consensus = NoDecisionMarker.noDecision;

    public abstract void onComputed(T t, Object obj);

    public abstract Object computeValue(T t);

    @Override
    public final Object compute(Object obj) {
        AtomicReferenceFieldUpdater atomicReferenceFieldUpdater = resultUpdater;
        Object ref = atomicReferenceFieldUpdater.get(this);
        if (ref == NoDecisionMarker.noDecision) {
            Object value = computeValue((T) obj);
            // Re-read after computing, since another thread may have published while computeValue
            // ran; if so, this thread's value is dropped.
            ref = atomicReferenceFieldUpdater.get(this);
            if (ref == NoDecisionMarker.noDecision) {
                // The first value published wins; later ones adopt it.
                Object noDecision = NoDecisionMarker.noDecision;
                do {
                    if (atomicReferenceFieldUpdater.compareAndSet(this, noDecision, value)) {
                        ref = value;
                        onComputed((T) obj, ref);
                        return ref;
                    }
                } while (atomicReferenceFieldUpdater.get(this) == noDecision);
                ref = atomicReferenceFieldUpdater.get(this);
            }
        }
        onComputed((T) obj, ref);
        return ref;
    }
}
