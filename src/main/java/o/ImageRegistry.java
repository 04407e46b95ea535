package o;

import android.util.LruCache;

/**
 * Decoded images kept in memory, by a key of url, size and display flags. The least recently
 * used are dropped once their bitmaps pass an eighth of the heap.
 */
public final class ImageRegistry {
    private static final ImageRegistry instance = new ImageRegistry();

    public final LruCache<String, CachedImage> images = new LruCache<String, CachedImage>(
            (int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, CachedImage value) {
            return Math.max(1, value.byteCount());
        }
    };

    public static ImageRegistry getInstance() {
        return instance;
    }

    public static String makeKey(String url, int width, int height, boolean fullSize, boolean withInfo) {
        return url + "|" + width + "x" + height + "|" + (fullSize ? 1 : 0) + (withInfo ? 1 : 0);
    }

    /**
     * Drops every entry of url, whatever its size and flags.
     */
    public final void remove(String url) {
        String prefix = url + "|";
        for (String key : images.snapshot().keySet()) {
            if (key.startsWith(prefix)) {
                images.remove(key);
            }
        }
    }
}
