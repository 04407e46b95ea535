package o;

import java.util.List;

/**
 * Adds no members. It combines List with the CollectionMarker type.
 */
public interface EnumList<E extends Enum<E>> extends List<E>, CollectionMarker {
}
