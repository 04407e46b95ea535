/*
 * Clears image caching in three steps: it deletes every row of the "file" table, since a null
 * where clause matches all rows. It then removes each image cache entry while holding the cache
 * lock, and finally evicts the whole in-memory cache.
 */
package jp.lorvavan.a2chMate.task;

import android.content.Context;

import common.CacheManager;
import common.ImageCache;
import common.MemoryCache;
import jp.lorvavan.a2chMate.task.ResultListener;

public class ClearImageCacheTask extends AbstractTask {

    private final CacheManager cacheManager;

    public ClearImageCacheTask(Context context, ResultListener<Void> rc) {
        super(rc);
        cacheManager = CacheManager.getInstance(context);
    }

    @Override
    protected final Object compute() throws Exception {
        CacheManager cacheManager = this.cacheManager;
        cacheManager.getDatabaseHolder().database.delete("file", null, null);
        ImageCache cache = cacheManager.imageCache;
        synchronized (cache) {
            int size = cache.store.entries.size();
            Long[] keys = new Long[size];
            // Keys are copied into an array first, so the loop does not iterate the live key set
            // while removeEntry runs.
            cache.store.entries.keySet().toArray(keys);
            for (Long key : keys) {
                cache.removeEntry(key);
            }
        }
        MemoryCache.getInstance().cache.evictAll();
        return null;
    }
}
