package o;

import java.util.HashMap;
import java.util.Map;

/**
 * The members that the hidden-call sites (RoidonApp.onCreate, attachBaseContext and its string
 * decoder; Hilt_SettingActivity; ExcludeListSettingActivity) look up by number: found members are
 * kept here by their key. The tables that name those members are hidden in this tree and nothing
 * decodes them, so resolve() cannot name a member: it fails (RoidonApp's sites let the start go on
 * past it).
 */
public final class MemberCache {
    private static final Map<Integer, Object> cache = new HashMap<>();

    private MemberCache() {
    }

    /** The member kept under the key, or null when none was loaded. */
    public static Object get(int key) {
        synchronized (cache) {
            return cache.get(key);
        }
    }

    /**
     * Loads the member that the hidden table names at the given position and keeps it under the
     * key. The table is not in this tree: the lookup fails.
     */
    public static Object resolve(char table, int length, int offset, int key, boolean field, String name,
            Class<?>[] parameterTypes) {
        throw new IllegalStateException("member " + key + " is named by a hidden table that this tree lacks");
    }
}
