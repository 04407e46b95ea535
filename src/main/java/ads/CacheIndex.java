/*
 * Declares lookup, listing, eviction and removal handling for cached entries keyed by string.
 */
package ads;

import java.util.List;

public interface CacheIndex
{
    boolean isCached(final String key);
    
    List<String> getCachedUrls(final String key);
    
    void handleRemoval(final CacheRemoval removal);
    
    boolean evict(final String key);
}
