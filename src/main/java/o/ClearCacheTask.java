package o;

import android.content.Context;

/**
 * Empties the "file" table, every disk cache entry and the in-memory cache.
 */
public final class ClearCacheTask extends AsyncTaskBase {
    private final CacheStore database;

    public ClearCacheTask(Context context, TaskCallback<Void> callback) {
        super(callback);
        this.database = CacheStore.getInstance(context);
    }

    @Override
    protected final Object compute() throws Exception {
        CacheStore cacheStore = this.database;
        cacheStore.getDatabase().database.delete(
                "file", null, null);
        DiskCache diskCache = cacheStore.fileStore;
        synchronized (diskCache) {
            int size = diskCache.index.entries.size();
            // Keys are copied into an array so entries can be removed without iterating the live
            // map. The DiskCache lock is held for both steps.
            Long[] ids = new Long[size];
            diskCache.index.entries.keySet().toArray(ids);
            for (int i = 0; i < size; i++) {
                diskCache.removeEntry(ids[i].longValue());
            }
        }
        MemoryCacheHolder.getInstance()
                .cache.evictAll();
        return null;
    }
}
