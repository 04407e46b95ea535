package o;

import android.content.Context;

import java.io.File;

/**
 * Directories of the start: the scratch folder that a restore unpacks into (cleared once the
 * restored database is in place, as the older application class did with "restoreTmp").
 */
public final class AppDirs {
    private AppDirs() {
    }

    public static File cacheDir(Context context) {
        return new File(context.getCacheDir(), "restoreTmp");
    }
}
