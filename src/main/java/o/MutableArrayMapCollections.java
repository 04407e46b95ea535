/*
 * Connects a ToolbarSavedState (a SimpleArrayMap) to the MapCollections callbacks behind its key,
 * value and entry views, so those views read and write the map's storage directly. Keys and values
 * share one array: entry i keeps its key at 2i and its value at 2i+1.
 */
package o;

import java.util.Map;

final class MutableArrayMapCollections extends MapCollections {
    final ToolbarSavedState map;

    MutableArrayMapCollections(ToolbarSavedState map) {
        super();
        this.map = map;
    }

    @Override
    protected final Object colGetEntry(int index, int offset) {
        // Offset 0 gives the key and 1 the value, so index 3 with offset 1 reads array[7].
        return this.map.array[(index << 1) + offset];
    }

    @Override
    protected final Map colGetMap() {
        return this.map;
    }

    @Override
    protected final int colGetSize() {
        return this.map.size;
    }

    @Override
    protected final int colIndexOf(Object key) {
        SimpleArrayMap map = this.map;
        // A null key is looked up separately, since hashCode can't be called on it.
        return key == null ? map.indexOfNull() : map.indexOf(key, key.hashCode());
    }

    @Override
    protected final int colIndexOfKey(Object key) {
        return this.map.indexOfKey(key);
    }

    @Override
    protected final void colPut(Object key, Object value) {
        this.map.put(key, value);
    }

    @Override
    protected final void colRemoveAt(int index) {
        this.map.removeAt(index);
    }

    @Override
    protected final Object colSetValue(int index, Object value) {
        SimpleArrayMap map = this.map;
        // Overwrites the value slot in place (index 2 means array[5]) and returns the old value;
        // the keys and size don't change.
        int i = (index << 1) + 1;
        Object[] arr = map.array;
        Object old = arr[i];
        arr[i] = value;
        return old;
    }

    @Override
    protected final void colClear() {
        this.map.clear();
    }
}
