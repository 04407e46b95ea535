package app;

import android.os.StatFs;

import java.io.File;

/**
 * Static helper for sizing a disk cache.
 */
public final class DiskCacheSizes {

    // Upper bound of the cache size: 100MB
    private static final long MAX_SIZE_BYTES = 100 * 1024 * 1024;

    // Lower bound of the cache size: 30MB
    private static final long MIN_SIZE_BYTES = 30 * 1024 * 1024;

    // Divisor giving 2% of the total size
    private static final int SIZE_2_PERCENT_DIVISION = 50;

    /**
     * Returns a disk cache size of 2% of the total size of the file system holding the given
     * directory, clamped to [MIN_SIZE_BYTES, MAX_SIZE_BYTES].
     */
    public static long cacheSizeBytes(final File cacheDirectory) {
        // Example: a 1GB file system gives about 20MB, raised to 30MB; a 16GB file system gives
        // about 328MB, cut to 100MB.
        long defaultSize = MIN_SIZE_BYTES;
        // Kept at the minimum if StatFs rejects the path with IllegalArgumentException.
        long calculatedSize = defaultSize;
        try {
            cacheDirectory.getAbsolutePath();
            final StatFs stat = new StatFs(cacheDirectory.getAbsolutePath());

            // Multiply as long to avoid int overflow
            calculatedSize = (long) stat.getBlockCount() * (long) stat.getBlockSize()
                / SIZE_2_PERCENT_DIVISION;
        } catch (IllegalArgumentException ignored) {
            jp.obnotia.vamp.core.logging.a
                .a("Unable to calculate 2% of available disk space, defaulting to minimum");
        }

        // Clamp to the range [30MB, 100MB]
        return Math.max(Math.min(calculatedSize, MAX_SIZE_BYTES), MIN_SIZE_BYTES);
    }
}
