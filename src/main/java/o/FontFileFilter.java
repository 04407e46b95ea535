/*
 * Accepts zip entries whose lowercased name ends in .ttf or .otf; the match covers the whole name,
 * so "Fonts/A.TTF" passes and "a.ttf.bak" fails.
 */
package o;

import java.util.regex.Pattern;
import java.util.zip.ZipEntry;

final class FontFileFilter extends FileUtils.ZipEntryFilter {
    private FontSelectDialog dialog;
    FontFileFilter(FontSelectDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final boolean accept(ZipEntry entri) {
        return Pattern.matches(".*\\.(ttf|otf)", entri.getName().toLowerCase());
    }
}
