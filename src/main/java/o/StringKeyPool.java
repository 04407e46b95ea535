/*
 * Pools reference-counted Entry objects by string key. For a key already present, acquire raises
 * the count and returns the same Entry. For a new key, it reuses the last entry in freeEntries or
 * creates one, resets it, and records it in both entries and usedEntries. For example,
 * acquire("a") twice returns one Entry with refCount 2.
 */
package o;

import java.util.ArrayList;
import java.util.HashMap;

public final class StringKeyPool
{
    final HashMap<String, Entry> entries;
    final ArrayList<Entry> freeEntries;
    final ArrayList<Entry> usedEntries;
    
    public StringKeyPool() {
        this.entries = new HashMap<String, Entry>();
        this.freeEntries = new ArrayList<Entry>();
        this.usedEntries = new ArrayList<Entry>();
    }
    
    public final Entry acquire(final String key) {
        Entry result;
        final Entry existing = result = this.entries.get(key);
        if (existing == null) {
            Entry entry;
            // reuse a released entry when one is available
            if (this.freeEntries.size() > 0) {
                final ArrayList<Entry> free = this.freeEntries;
                entry = free.remove(free.size() - 1);
            }
            else {
                entry = new Entry();
            }
            entry.key = key;
            entry.refCount = 1;
            // Every field is reset, so nothing from a recycled entry's earlier key carries over.
            entry.slot = -1;
            this.entries.put(key, entry);
            this.usedEntries.add(entry);
            result = entry;
        }
        else {
            ++existing.refCount;
        }
        return result;
    }
    
    static final class Entry
    {
        public int refCount;
        public String key;
        public int slot;
        
        public Entry() {
        }
    }
}
