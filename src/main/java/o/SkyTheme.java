package o;

import android.content.Context;

/**
 * The built-in "sky" (空) theme of ThemeManager. Its own palette is not in the first commit, so
 * it shows the day palette (ColorTheme2), which is also what ThemeManager.loadTheme falls back to
 * for a theme it can't build.
 */
public class SkyTheme extends ColorTheme2 {
    public SkyTheme(Context context) {
        super(context);
    }
}
