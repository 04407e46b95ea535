package o;

import android.content.Context;
import android.graphics.Point;
import android.os.StatFs;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.io.File;

public final class DeviceUtils {

    /**
     * Determines the cache size for the given directory.
     * 1/50 of the total space is used, kept between 30 MB and 100 MB.
     *
     * @param dir The directory to find the cache size for.
     * @return The cache size in bytes.
     */
    public static long computeCacheSize(File dir) {
        long computedCacheSize;

        try {
            dir.getAbsolutePath();
            StatFs stats = new StatFs(dir.getAbsolutePath());
            // Casting both factors to long before multiplying keeps large volumes from overflowing
            // int.
            long totalSize = (long) stats.getBlockCount() * (long) stats.getBlockSize();
            // Example: a 4,294,967,296-byte volume gives 85,899,345 bytes, inside the limits.
            computedCacheSize = totalSize/50;

        } catch (IllegalArgumentException e) {
            // StatFs could not read the file system, fall back to the lower limit
            if (3 >= DebugLog.level) {
                DebugLog.logCaller(Thread.currentThread().getStackTrace()[4]);
            }
            // 31457280 is 30 * 1024 * 1024, the lower limit.
            computedCacheSize = 31457280L;
        }

        // Clamps to 30 MiB..100 MiB (104857600 = 100 * 1024 * 1024); e.g. 64 GB yields 1.28 GB,
        // cut to 100 MiB, and 1 GB yields about 21 MB, raised to 30 MiB.
        return Math.max(Math.min(computedCacheSize, 104857600L), 31457280L);
    }

    /**
     * Retrieves the real dimensions of a device, taking into account system bars.
     *
     * @param ctx The {@link Context} to obtain a display from.
     * @return The real display size as a {@link Point}.
     */
    public static Point getRealDisplaySize(Context ctx) {
        Display display = ((WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

        Point realDisplaySize = new Point();
        // getRealSize includes the areas under the system bars.
        display.getRealSize(realDisplaySize);

        Integer width = realDisplaySize.x;
        Integer height = realDisplaySize.y;

        if (width == null || height == null) {

            // Fallback, this will not be taking system bars into account
            DisplayMetrics metrics = ctx.getResources().getDisplayMetrics();
            width = metrics.widthPixels;
            height = metrics.heightPixels;
        }

        return new Point(width, height);
    }

}
