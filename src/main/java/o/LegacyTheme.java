package o;

import java.io.File;

/**
 * A theme installed from a theme file in the app's theme folder (its path is the theme name). It
 * expires when the file changes or goes.
 */
public final class LegacyTheme extends AppTheme {
    public final File file;
    private final long loadedModified;

    public LegacyTheme(File file) {
        this.file = file;
        this.loadedModified = file.lastModified();
    }

    @Override
    public boolean isExpired() {
        return file.lastModified() != loadedModified;
    }
}
