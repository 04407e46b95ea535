/*
 * Set base class whose size() is fixed to the subclass's count(), so implementers supply count()
 * and an iterator.
 */
package o;

import kotlin.jvm.internal.markers.KMappedMarker;
import java.util.AbstractSet;
import java.util.Set;

public abstract class AbstractCountSet<E> extends AbstractSet<E> implements Set<E>, KMappedMarker {
    public abstract int count();

    @Override
    public final int size() {
        return count();
    }
}
