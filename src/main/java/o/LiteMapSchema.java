/*
 * Map-field handler for LiteMap values that creates maps, views them as Map, tracks the isMutable
 * flag, merges one map into another and computes an encoded size. Every method casts its Object
 * arguments to LiteMap or MapEntryCodec, so other types throw ClassCastException. Callers must
 * keep the map returned by store, because merging can swap in a new LiteMap.
 */
package o;

import java.util.AbstractMap;
import java.util.Iterator;
import java.util.Map;

final class LiteMapSchema implements MapSchema {
    @Override
    public final Map<?, ?> asReadOnlyMap(Object mapField) {
        return (LiteMap) mapField;
    }

    @Override
    public final MapEntryCodec.EntryMetadata<?, ?> getEntry(Object defaultEntry) {
        return ((MapEntryCodec) defaultEntry).entry;
    }

    @Override
    public final Map<?, ?> asMap(Object mapField) {
        return (LiteMap) mapField;
    }

    @Override
    public final boolean contains(Object mapField) {
        // True when the map has been marked not mutable.
        return !((LiteMap) mapField).isMutable;
    }

    @Override
    public final Object lookup(Object mapField) {
        ((LiteMap) mapField).isMutable = false;
        // Marks the map not mutable and returns the same object.
        return mapField;
    }

    @Override
    public final Object create() {
        AbstractMap empty = LiteMap.emptyInstance();
        // Starts mutable and empty; the empty instance is copied only if it holds entries.
        return empty.isEmpty() ? new LiteMap() : new LiteMap(empty);
    }

    @Override
    public final int compare(int fieldNumber, Object mapField, Object defaultEntry) {
        Map map = (LiteMap) mapField;
        MapEntryCodec codec = (MapEntryCodec) defaultEntry;
        // An empty map adds 0 bytes.
        if (map.isEmpty()) {
            return 0;
        }
        Iterator it = map.entrySet().iterator();
        int size = 0;
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            Object key = entry.getKey();
            Object value = entry.getValue();
            // Each entry counts the tag size for fieldNumber plus the length-delimited size of its
            // key as field 1 and value as field 2, both sized with the codec's entry types.
            size += CodedOutput.tagSize(fieldNumber) + CodedOutput.lengthDelimitedSize(FieldSizes.elementSize(codec.entry.firstRead, 1, key) + FieldSizes.elementSize(codec.entry.secondRead, 2, value));
        }
        return size;
    }

    @Override
    public final Object store(Object targetField, Object sourceField) {
        LiteMap target = (LiteMap) targetField;
        LiteMap source = (LiteMap) sourceField;
        // An empty source returns the target unchanged, even if it is not mutable.
        if (!source.isEmpty()) {
            // an immutable target is replaced by a mutable copy before merging
            if (!target.isMutable) {
                if (target.isEmpty()) {
                    target = new LiteMap();
                } else {
                    target = new LiteMap(target);
                }
            }
            if (target.isMutable) {
                if (!source.isEmpty()) {
                    target.putAll(source);
                }
            } else {
                // Reached only if the replacement target still reports itself not mutable.
                throw new UnsupportedOperationException();
            }
        }
        return target;
    }
}
