package o;

import java.io.File;

/**
 * Sizes a directory (all files below it, in bytes) in the background and hands the Long to the
 * callback (SettingsFragment's media cache entry: CacheClearTask).
 */
final class DirectorySizeTask extends BackgroundTask<Long> {
    private final File directory;

    DirectorySizeTask(File directory, TaskCallback<Long> callback) {
        super(callback);
        this.directory = directory;
    }

    @Override
    protected final Long compute() throws Exception {
        return FileUtils.directorySize(this.directory);
    }
}
