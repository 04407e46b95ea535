/*
 * A Map that also has a single getValue() and carries Kotlin's KMappedMarker.
 */
package o;

import kotlin.jvm.internal.markers.KMappedMarker;
import java.util.Map;

public interface PrefMap<K, V> extends Map<K, V>, KMappedMarker
{
    V getValue();
}
