/*
 * Keeps one process-wide instance, reached through getInstance, holding a pending and an active
 * list of RegistryEntry that callers read and change directly.
 */
package o;

import java.util.ArrayList;

public final class EntryRegistry {
    private static EntryRegistry INSTANCE = new EntryRegistry();
    public final ArrayList<RegistryEntry> pendingList = new ArrayList<>();
    public final ArrayList<RegistryEntry> activeList = new ArrayList<>();

    public static EntryRegistry getInstance() {
        return INSTANCE;
    }

    private EntryRegistry() {
    }
}
