/*
 * Groups the lookup maps, id sets and listener tables that make up one registry's state, plus a
 * holder for pending writes.
 */
package app;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.WeakHashMap;

public final class EntryRegistry {
    boolean changed;
    final HashMap entriesById = new HashMap();
    final HashMap entriesByKey = new HashMap();
    final HashMap entriesByName = new HashMap();
    final HashSet pendingIds = new HashSet();
    final HashSet activeIds = new HashSet();
    final HashSet removedIds = new HashSet();
    final HashMap listeners = new HashMap();
    /**
     * Keys are held weakly, so an observer entry drops out once its key is no longer referenced
     * elsewhere.
     */
    final WeakHashMap observers = new WeakHashMap();

    public static final class PendingWrite {
        public ArrayList items;
        public EntryConfig config;
    }
}
