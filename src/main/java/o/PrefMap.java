package o;

import java.util.Map;

/**
 * A Map that also exposes one value through getValue().
 */
public interface PrefMap<K, V> extends Map<K, V>, MapMarker
{
    V getValue();
}
