package o;

import java.util.HashMap;
import java.util.Map;

/**
 * The classes that the hidden-call sites (ImageUploadTask) load by position in a hidden table, and
 * the methods found on them, kept by their key. The table is not in this tree and nothing decodes
 * it, so load() cannot name a class: it fails, as o.MemberCache.resolve does.
 */
public final class HiddenClasses {
    public static final Map<Integer, Object> methodCache = new HashMap<>();

    private HiddenClasses() {
    }

    /** The class that the hidden table names at the given position. The table is not in this tree. */
    public static Object load(char table, int length, int offset) {
        throw new IllegalStateException("class at " + offset + " is named by a hidden table that this tree lacks");
    }
}
