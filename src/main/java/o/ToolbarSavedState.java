/*
 * A full Map built on SimpleArrayMap's array storage. The key, value and entry views all come from
 * one MutableArrayMapCollections that is created on the first request. Each view is cached in it
 * after its first creation, so repeated calls return the same view tied to this map.
 */
package o;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

public class ToolbarSavedState<K, V> extends SimpleArrayMap<K, V> implements Map<K, V> {
    private MapCollections<K, V> mCollections;

    public ToolbarSavedState() {
    }

    public ToolbarSavedState(int capacity) {
        super(capacity);
    }

    public ToolbarSavedState(SimpleArrayMap src) {
        super(src);
    }

    @Override
    public void putAll(Map<? extends K, ? extends V> map) {
        // Grows the storage once, for the case where none of the incoming keys exist yet; a key
        // that already exists just has its value replaced by put.
        ensureCapacity(size + map.size());

        for (Map.Entry<? extends K, ? extends V> entry: map.entrySet()) {
            put(entry.getKey(), entry.getValue());
        }
    }

    @Override
    public Set<Map.Entry<K, V>> entrySet() {
        if (mCollections == null) {
            // Created lazily and shared with keySet and values.
            mCollections = new MutableArrayMapCollections(this);
        }

        MapCollections<K, V> mapCollections = mCollections;

        if (mapCollections.entries == null) {
            mapCollections.entries = mapCollections.new EntrySetView();
        }

        return mapCollections.entries;
    }

    @Override
    public Set<K> keySet() {
        if (mCollections == null) {
            mCollections = new MutableArrayMapCollections(this);
        }

        MapCollections<K, V> mapCollections = mCollections;

        if (mapCollections.keys == null) {
            mapCollections.keys = mapCollections.new KeySetView();
        }

        return mapCollections.keys;
    }

    @Override
    public Collection<V> values() {
        if (mCollections== null) {
            mCollections = new MutableArrayMapCollections(this);
        }

        MapCollections<K, V> mapCollections = mCollections;

        if (mapCollections.values == null) {
            // The value view is made and cached the same way as the key and entry views.
            mapCollections.values = mapCollections.new IconCompatParcelizer();
        }

        return mapCollections.values;
    }
}
