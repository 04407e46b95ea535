package o;

import java.util.AbstractSet;
import java.util.Set;

public abstract class AbstractCountSet<E> extends AbstractSet<E> implements Set<E>, CollectionMarker {
    /**
     * Subclasses supply the element count here. size() always returns it.
     */
    public abstract int count();

    @Override
    public final int size() {
        return count();
    }
}
