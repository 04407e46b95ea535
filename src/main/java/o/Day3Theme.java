package o;

import android.content.Context;

/**
 * The built-in "day3" (昼3) theme of ThemeManager. Its own palette is not in the first commit, so
 * it shows the day palette (ColorTheme2), which is also what ThemeManager.loadTheme falls back to
 * for a theme it can't build.
 */
public class Day3Theme extends ColorTheme2 {
    public Day3Theme(Context context) {
        super(context);
    }
}
