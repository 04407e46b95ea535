package o;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A map kept in access order that holds at most maxSize entries: putting one more drops the least
 * recently used entry (ThemeStyle keeps its built drawables in one).
 */
public final class LruMap<K, V> extends LinkedHashMap<K, V> {
    private final int maxSize;

    public LruMap(int maxSize) {
        super(16, 0.75f, true);
        this.maxSize = maxSize;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
        return size() > maxSize;
    }
}
