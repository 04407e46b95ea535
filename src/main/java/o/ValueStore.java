/*
 * Defines a typed key-value store in which a key's type parameter fixes the type that get returns.
 * Subclasses decide how lookup works. The Empty singleton answers null for every key.
 */
package o;

import java.util.LinkedHashMap;
import java.util.Map;
import kotlin.jvm.internal.Intrinsics;

public abstract class ValueStore
{
    /**
     * LinkedHashMap keeps insertion order; whether get reads this map is up to each subclass.
     */
    public final Map<Key<?>, Object> values;
    
    public ValueStore() {
        super();
        this.values = new LinkedHashMap<Key<?>, Object>();
    }
    
    public abstract <T> T get(final Key<T> key);
    
    public static final class Empty extends ValueStore
    {
        public static final Empty INSTANCE;
        
        static {
            INSTANCE = new Empty();
        }
        
        private Empty() {
            super();
        }
        
        @Override
        public final <T> T get(final Key<T> key) {
            // A null key is still rejected, even though every lookup returns null.
            Intrinsics.checkNotNullParameter(key, "");
            return null;
        }
    }
    
    public interface Key<T>
    {
    }
}
