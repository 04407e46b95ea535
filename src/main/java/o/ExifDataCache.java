/*
 * Resolves a URL to its download id through MediaManager's database and parses EXIF from the
 * stored file named by that id, returning one shared empty ExifData when anything is missing.
 */
package o;

import android.content.Context;

import java.io.File;

/**
 * Parsed EXIF data per download id, held in an LruCache sized 50.
 */
public final class ExifDataCache {

    private MediaManager store;
    private android.util.LruCache<Long, ExifData> cache;
    private ExifData emptyBitmap = new ExifData();
    private File dir;

    public ExifDataCache(Context context) {
        this.dir = MateApplication.getCommonHolder().getMediaDir();
        this.cache = new android.util.LruCache<>(50);
        this.store = MediaManager.getInstance(context);
    }

    public final ExifData getForUrl(String url) {
        DownloadDatabase database = store.getDatabase();
        // A missing database or an unknown URL gives id -1 and the shared empty instance.
        long id = database == null ? -1 : database.getIdByUrl(url);
        if (id != -1) {
            return getById(id);
        }
        return emptyBitmap;
    }

    public final ExifData getById(long id) {
        ExifData obj = cache.get(id);
        if (obj == null) {
            try {
                String path = new File(store.fileStore.dir, String.valueOf(id)).getPath();
                obj = ExifData.fromFile(path);
            } catch (Exception ex) {
                obj = null;
            }
            // Failed or empty parses are cached as the shared empty instance, so they are not
            // retried until evicted.
            if (obj == null) {
                obj = emptyBitmap;
            }
            cache.put(id, obj);
        }
        return obj;
    }
}
