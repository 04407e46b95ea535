/*
 * Clears the media cache on a background thread. compute first deletes every row of the "file"
 * database table. It then removes every disk-cache entry while holding the disk cache's lock, and
 * finally empties the in-memory image cache, returning null.
 */
package o;

import android.content.Context;

public final class ClearCacheTask extends BackgroundTask {
    private final MediaManager database;

    public ClearCacheTask(Context context, TaskCallback<Void> callback) {
        super(callback);
        this.database = MediaManager.getInstance(context);
    }

    @Override
    protected final Object compute() throws Exception {
        MediaManager cacheStore = this.database;
        cacheStore.getDatabase().database.delete(
                "file", null, null);
        DiskCache diskCache = cacheStore.fileStore;
        synchronized (diskCache) {
            int size = diskCache.index.sizesById.size();
            // The ids are copied into an array under the lock, so the loop works on a snapshot
            // rather than the live key set.
            Long[] ids = new Long[size];
            diskCache.index.sizesById.keySet().toArray(ids);
            for (int i = 0; i < size; i++) {
                diskCache.removeEntry(ids[i].longValue());
            }
        }
        NgImageCache.getInstance()
                .cache.evictAll();
        return null;
    }
}
