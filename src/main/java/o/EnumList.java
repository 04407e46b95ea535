package o;

import kotlin.jvm.internal.markers.KMappedMarker;
import java.util.List;

/**
 * Adds no members. It combines List with the KMappedMarker type.
 */
public interface EnumList<E extends Enum<E>> extends List<E>, KMappedMarker {
}
