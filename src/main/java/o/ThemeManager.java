/*
 * Builds the style object for the active theme and fills in the colours it leaves unset. A
 * built-in theme is chosen by key; a theme file on disk is recognised by a name ending in "." plus
 * one of the built-in keys, and that base theme is then loaded from the file. loadTheme tries the
 * path as a key first, then as a theme file, and falls back to ColorTheme2. It then derives
 * dependent colours, the scroll bar drawable and the density. The theme list, the compiled matcher
 * and both colour tables are static caches built on first use and shared by every caller;
 * listThemeFiles uses the same matcher to pick files from the "theme" folder.
 */
package o;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.lorvavan.a2chMate.Prefs;

public class ThemeManager {

    /**
     * Built once by getThemes; its order sets the order of the alternation in the file-name
     * pattern.
     */
    private static ArrayList<ThemeEntry> themes;
    private static OpaqueColorSpec[] materialColors;
    private static ColorSpec[] accentColors;

    /**
     * One Matcher instance is reused by every caller, so each use must reset it with the new input
     * before calling find.
     */
    private static Matcher themeMatcher;

    /**
     * After the first call, the same list instance is returned every time, so a caller's changes
     * to it are seen by findTheme.
     */
    public static ArrayList<ThemeEntry> getThemes() {
        if (themes == null) {
            ArrayList<ThemeEntry> list = new ArrayList<>();

            list.add(new ThemeEntry("day", "昼"));
            list.add(new ThemeEntry("night", "夜"));
            list.add(new ThemeEntry("ingrs", "暗"));
            list.add(new ThemeEntry("gray", "灰"));
            list.add(new ThemeEntry("sky", "空"));
            list.add(new ThemeEntry("ml", "昼2"));
            list.add(new ThemeEntry("day3", "昼3"));

            themes = list;
        }
        return themes;
    }

    /**
     * Linear search by key; returns null when no entry matches, including for a null name, since
     * every entry has a non-null literal key.
     */
    public static ThemeEntry findTheme(String name) {
        for (ThemeEntry te : getThemes()) {
            if (TextUtils.equals(te.name, name)) {
                return te;
            }
        }
        return null;
    }

    private static Matcher getThemeMatcher() {
        if (themeMatcher == null) {
            StringBuilder sb = new StringBuilder();
            for (ThemeEntry te : getThemes()) {
                sb.append('|');
                sb.append(te.name);
            }

            // Drops the leading '|' so the alternation does not start with an empty branch; the
            // theme list is never empty, so index 0 exists.
            sb.deleteCharAt(0);

            // For "/x/theme/blue.day3", the "day" branch fails at "$", then "day3" matches, giving
            // group 1 "blue" and group 2 "day3". Group 1 cannot contain '/', so it is the last
            // path segment without its suffix.
            Pattern p = Pattern.compile("([^/]+)\\.(" + sb.toString() + ")$");
            themeMatcher = p.matcher("");
        }
        return themeMatcher;
    }

    /**
     * path may be a theme key or a theme file path; it must be non-null because a switch on a null
     * String throws.
     */
    public static ThemeStyle loadTheme(Context c, String path) {
        ThemeStyle style = createThemeByName(c, path);
        if (style == null) {
            // テーマファイル
            Matcher m = getThemeMatcher();
            m.reset(path);
            File themeFile = new File(path);
            // The name must match the pattern and the file must exist; otherwise style stays null
            // and the fallback below applies.
            if (m.find() && themeFile.exists()) {
                style = createThemeByName(c, m.group(2));
                if (style != null) {
                    // For "blue.night" this sets "blue.png#fit", taken from the file's own base
                    // name, before the file contents are read.
                    style.windowBackground = m.group(1) + ".png" + "#fit";
                    style.loadFromFile(themeFile);
                }
            }

            // Reached when the path is neither a known key nor a matching existing file, or when
            // the "ml" key finds no matching sub-colour.
            if (style == null) {
                style = new ColorTheme2(c);
            }
        }

        // The derived arrays below are sized by this count; focusedColors is indexed with the same
        // range, so it must have at least this many entries.
        final int thumb = style.pressedColors.length;
        // A value of zero counts as unset here and in the other zero checks, so only missing
        // colours are filled in.
        if (style.dividerZero == 0) {
            style.dividerZero = style.toolbarStyle.topBorderColor;
        }
        if (style.textColor2 == 0) {
            style.textColor2 = style.tabbarStyle.bottomBorderColor;
        }
        // borderColor is derived only for styles that were not loaded from a file.
        if (!style.isThemeLoaded) {
            if (style.enableRipple) {
                style.borderColor = style.titlebarTextColor;
            } else {
                style.borderColor = style.focusedColors[0];
            }
        }
        style.resBodyTextColorDimmed = ColorUtils.scaleAlpha(style.resBodyTextColor, 0.6f);
        // Both arrays are built together only when the style did not supply gradient colours.
        if (style.pressedGradientColors == null) {
            style.pressedGradientColors = new int[thumb];
            style.focusedTintColors = new int[thumb];
            for (int i = 0; i < thumb; i++) {
                style.pressedGradientColors[i] = ColorUtils.scaleAlpha(style.pressedColors[i], 0.35f);
                style.focusedTintColors[i] = ColorUtils.scaleAlpha(style.focusedColors[i], 0.35f);
            }
        }
        // Unlike the zero-checked fields, these values are recomputed on every load and overwrite
        // any existing value.
        style.dimenPx = ColorUtils.scaleAlpha(style.titlebarTextColor, 0.5f);
        style.titlebarTextShadowColorDimmed = ColorUtils.scaleAlpha(style.titlebarTextShadowColor, 0.5f);
        style.checkedColor = ColorUtils.scaleAlpha(style.tabbarTextColor, 0.75f);
        style.bgColor = ColorUtils.scaleAlpha(style.listDivider, 0.75f);
        style.tabbarTextShadowColorDimmed = ColorUtils.scaleAlpha(style.tabbarTextShadowColor, 0.4f);
        if (style.textPrimaryColorInverse == 0) {
            // XOR with 0xFFFFFF flips the RGB bits and keeps the alpha byte, for example
            // 0xFF202020 becomes 0xFFDFDFDF.
            style.textPrimaryColorInverse = 0xFFFFFF ^ style.textPrimaryColor;
        }
        if (style.textSecondaryInverseColor == 0) {
            style.textSecondaryInverseColor = 0xFFFFFF ^ style.textSecondaryColor;
        }
        if (style.toolbarTextColorDimmed == 0) {
            style.toolbarTextColorDimmed = ColorUtils.scaleAlpha(style.toolbarTextColor, 0.5f);
        }
        style.accentTextColor = ColorUtils.scaleAlpha(style.textPrimaryColor, 0.6f);
        style.iconColor = ColorUtils.scaleAlpha(style.listActivatedBackgroundColor, 0.5f);

        // ">>> 24" takes the alpha byte without sign extension; an alpha of zero means the colour
        // is fully transparent.
        if (style.resCategoryStyle.bottomBorderColor >>> 24 == 0 && !style.enableRipple) {
            style.resCategoryStyle.bottomBorderColor = style.resDividerColor;
        }
        if (style.secondaryDividerColor == 0 && style.resDividerColor >>> 24 != 0) {
            style.secondaryDividerColor = style.resDividerColor;
        }
        style.dimenExtra = ColorUtils.scaleAlpha(style.textPrimaryColor, 0.3f);

        // The cast truncates, so a densityScale of 2.75 gives 2; values below 1 are raised to 1.
        style.paddingScale = Math.max(1, (int) style.densityScale);
        if (!style.isLightTheme && style.listPopupBorderColor == 0) {
            style.listPopupBorderColor = style.focusedColors[0];
        }

        // スクロールバー
        int scrollbarColor = style.scrollbarColor;
        // With a densityScale of 3, the two sizes passed are 9 and 12.
        style.scrollBarDrawable = new ScrollBarDrawable(scrollbarColor,
                Math.round(3 * style.densityScale),
                Math.round(4 * style.densityScale));

        // アイコン画像の縦横平均サイズから密度を推定 (50px ごとに 160dpi、見つからなければ 0)
        if (style.density == -1) {
            // A density of -1 requests this estimate. An average side of 72 px stops at i = 2,
            // giving 320; an average above 300 px leaves 0.
            int dens = 0;

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;

            if (style.themeFile != null) {
                // Only the first of these files that exists is measured; the outer break stops the
                // search even if its size matched no step.
                for (String name : new String[] {
                        "reload.png",
                        "orderTree.png",
                }) {
                    File file = new File(style.themeFile.getParent(), name);
                    if (file.exists()) {
                        BitmapFactory.decodeFile(file.getPath(), options);
                        int d = (options.outWidth + options.outHeight) / 2;
                        for (int i = 1; i <= 6; i++) {
                            if (d <= 50 * i) {
                                dens = 160 * i;
                                break;
                            }
                        }
                        break;
                    }
                }
            }

            style.density = dens;
        }

        return style;
    }

    /**
     * Returns a new instance on each call, or null for unknown keys. "night2" is handled here
     * although it is not in the theme list.
     */
    private static ThemeStyle createThemeByName(Context c, String names) {
        // テーマ名からテーマを新規作成
        switch (names) {
            case "night2":
                return new DarkAlertDialog(c);
            case "ingrs":
                return new PaletteAlertDialog(c);
            case "gray":
                return new GrayTheme(c);
            case "sky":
                return new SkyTheme(c);
            case "night":
                return new DarkColorTheme(c);
            case "day":
                return new ColorTheme2(c);
            case "ml":
                String subName = Prefs.getStringPref(Prefs.themeSubName);
                for (OpaqueColorSpec spec : ThemeManager.getMaterialColors()) {
                    if (TextUtils.equals(subName, spec.name)) {
                        // Index 4 is the fifth accent entry.
                        ColorSpec ac = getAccentColors()[4];
                        return new ColorTheme(c, spec);
                    }
                }
                break;
            case "day3":
                return new Day3Theme(c);
        }
        return null;
    }

    /**
     * Synchronized on the class while the shared matcher is used; for ".../blue.night" it returns
     * "blue", and it returns null when the name does not match.
     */
    public static synchronized String extractThemeName(String path) {
        Matcher m = getThemeMatcher();
        if (m.reset(path).find()) {
            return m.group(1);
        }
        return null;
    }

    public static ArrayList<String> listThemeFiles() {
        ArrayList<String> list = new ArrayList<>();
        File basePath = new File(MateApplication.getCommonHolder().rootPath);
        // Creates the root folder if needed; the "theme" folder itself is not created.
        basePath.mkdirs();
        File themeBasePath = new File(basePath, "theme");
        // A depth of 1 collects matching files directly in "theme" and in its immediate
        // subfolders.
        collectThemeFiles(themeBasePath, list, 1);
        return list;
    }

    public static void collectThemeFiles(File path, ArrayList<String> list, int maxDepth) {
        // listFiles returns null for a missing or unreadable folder; the result goes through
        // FileUtils.orEmpty before the loop.
        for (File f : FileUtils.orEmpty(path.listFiles())) {
            if (f.isFile()) {
                String path2 = f.getPath();
                String name = extractThemeName(path2);
                if (name != null) {
                    list.add(path2);
                }
            }
            // Each level down lowers maxDepth by one, so recursion stops when it reaches zero.
            if (f.isDirectory() && maxDepth > 0) {
                collectThemeFiles(f, list, maxDepth - 1);
            }
        }
    }

    /**
     * Palette searched by name in createThemeByName for the "ml" key; each entry holds a name, two
     * colours and a flag.
     */
    public static OpaqueColorSpec[] getMaterialColors() {
        if (materialColors == null) {
            materialColors = new OpaqueColorSpec[]{
                new OpaqueColorSpec("Red", 0xF44336, 0xD32F2F, false),
                new OpaqueColorSpec("Pink", 0xE91E63, 0xC2185B, false),
                new OpaqueColorSpec("Purple", 0x9C27B0, 0x7B1FA2, false),
                new OpaqueColorSpec("Deep Purple", 0x673AB7, 0x512DA8, false),
                new OpaqueColorSpec("Indigo", 0x3F51B5, 0x303F9F, false),
                new OpaqueColorSpec("Blue", 0x2196F3, 0x1976D2, false),
                new OpaqueColorSpec("Light Blue", 0x03A9F4, 0x0288D1, false),
                new OpaqueColorSpec("Cyan", 0x00BCD4, 0x0097A7, false),
                new OpaqueColorSpec("Teal", 0x009688, 0x00796B, false),
                new OpaqueColorSpec("Green", 0x4CAF50, 0x388E3C, false),
                new OpaqueColorSpec("Light Green", 0x8BC34A, 0x689F38, false),
                new OpaqueColorSpec("Lime", 0xCDDC39, 0xAFB42B, true),
                new OpaqueColorSpec("Yellow", 0xFFEB3B, 0xFBC02D, true),
                new OpaqueColorSpec("Amber", 0xFFC107, 0xFFA000, true),
                new OpaqueColorSpec("Orange", 0xFF9800, 0xF57C00, true),
                new OpaqueColorSpec("Deep Orange", 0xFF5722, 0xE64A19, false),
                new OpaqueColorSpec("Brown", 0x795548, 0x5D4037, false),
                new OpaqueColorSpec("Grey", 0x9E9E9E, 0x616161, true),
                new OpaqueColorSpec("BlueGrey", 0x607D8B, 0x455A64, false)
            };
        }
        return materialColors;
    }

    /**
     * Accent palette built once on first call; the trailing index comments count from zero.
     */
    public static ColorSpec[] getAccentColors() {
        if (accentColors == null) {
            accentColors = new ColorSpec[]{
                new ColorSpec("Red", 0xFF5252, false),
                new ColorSpec("Pink", 0xFF4081, false),
                new ColorSpec("Purple", 0xE040FB, false),
                new ColorSpec("Deep Purple", 0x7C4DFF, false),
                new ColorSpec("Indigo", 0x536DFE, false),
                new ColorSpec("Blue", 0x448AFF, false),// 5
                new ColorSpec("Light Blue", 0x40C4FF, true),
                new ColorSpec("Cyan", 0x18FFFF, true),
                new ColorSpec("Teal", 0x64FFDA, true),
                new ColorSpec("Green", 0x69F0AE, true),
                new ColorSpec("Light Green", 0xB2FF59, true), //10
                new ColorSpec("Lime", 0xEEFF41, true),
                new ColorSpec("Yellow", 0xFFFF00, true),
                new ColorSpec("Amber", 0xFFD740, true),
                new ColorSpec("Orange", 0xFFAB40, true),
                new ColorSpec("Deep Orange", 0xFF6E40, true)
            };
        }
        return accentColors;
    }
}
