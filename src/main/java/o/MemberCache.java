package o;

import java.util.HashMap;
import java.util.Map;

/**
 * The members that the start's hidden-call sites (RoidonApp.onCreate, attachBaseContext and its
 * string decoder) look up by number: found members are kept here by their key. The tables that
 * name those members are hidden in this tree and nothing decodes them, so load() cannot name a
 * member: it fails, and each site's caller lets the start go on past it.
 */
public final class MemberCache {
    private static final Map<Integer, Object> cache = new HashMap<>();

    private MemberCache() {
    }

    /** The member kept under the key, or null when none was loaded. */
    public static Object find(int key) {
        synchronized (cache) {
            return cache.get(key);
        }
    }

    /**
     * Loads the member that the hidden table names at the given position and keeps it under the
     * key. The table is not in this tree: the load fails.
     */
    public static Object load(char table, int length, int offset, int key, boolean field, String name,
            Class<?>[] parameterTypes) {
        throw new IllegalStateException("member " + key + " is named by a hidden table that this tree lacks");
    }
}
