package o;

import android.util.LruCache;

/**
 * The NG-image verdicts already reached, by image URL; cleared when the automatic NG-image setting
 * changes.
 */
public final class NgImageCache {
    private static final NgImageCache instance = new NgImageCache();

    public final LruCache<String, Boolean> cache = new LruCache<>(256);

    public static NgImageCache getInstance() {
        return instance;
    }
}
