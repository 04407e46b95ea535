package core;

import android.content.Context;

import o.MateApplication;
import o.ThemeStyle;

/**
 * The view theme's colours that a view placed among the lists takes: the list background, the
 * page background of an AltThemeActivity, and whether list items are boxed (the theme draws item
 * borders).
 */
public final class ThemeColors {
    public final int backgroundColor;
    public final int altBackgroundColor;
    public final boolean showBorder;
    public final int borderColor;

    ThemeColors(ThemeStyle theme) {
        backgroundColor = theme.listBackgroundColor;
        altBackgroundColor = theme.backgroundColor;
        showBorder = theme.borderWidth > 0;
        borderColor = theme.borderColor;
    }

    public static ThemeColors get(Context context) {
        return new ThemeColors(MateApplication.from(context).getViewTheme());
    }
}
