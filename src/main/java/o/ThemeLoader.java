package o;

import android.content.Context;

import java.io.File;

import jp.lorvavan.a2chMate.prefs.Prefs;

/**
 * Loads the theme that a theme name names: "ml" is the material-colour theme (colour from the
 * theme sub-name), a file path is a theme file (a built-in theme when the file is gone), anything
 * else a built-in theme.
 */
public final class ThemeLoader {
    private ThemeLoader() {
    }

    public static AppTheme load(Context context, String name) {
        if ("ml".equals(name)) {
            return new GeneratedTheme(Prefs.getString(Prefs.getThemeSubName()));
        }
        if (name.indexOf('/') != -1) {
            File file = new File(name);
            if (file.exists()) {
                return new LegacyTheme(file);
            }
            return new SimpleTheme(Prefs.getThemeName().defaultValue);
        }
        return new SimpleTheme(name);
    }
}
