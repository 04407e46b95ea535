/*
 * Base for key objects that differ only by subclass, ReadKey or WriteKey. Its constructor adds
 * each new instance to a static set, and since equals is not overridden here, instances with equal
 * key and kind are stored separately.
 */
package o;

import java.util.HashSet;
import java.util.Set;

public abstract class RegisteredKey
{
    // every created instance is recorded here
    private static final Set<RegisteredKey> registry = new HashSet<RegisteredKey>();
    private final String key;
    private final String kind;
    
    RegisteredKey(final String key, final String kind) {
        this.key = key;
        this.kind = kind;
        RegisteredKey.registry.add(this);
    }
    
    public static class ReadKey extends RegisteredKey
    {
        ReadKey(final String key, final String kind) {
            super(key, kind);
        }
    }
    
    public static class WriteKey extends RegisteredKey
    {
        WriteKey(final String key, final String kind) {
            super(key, kind);
        }
    }
}
