/*
 * Fills a ThemeStyle from four five-shade local palettes (pastillas, darj2, darj3 and darj4) plus
 * a few literal ARGB ints, after the base constructor receives the black theme and dialog styles.
 * Most fields take a palette entry by index or copy a field assigned earlier, so both the palette
 * order and the assignment order decide the result.
 */
package o;

import android.content.Context;
import jp.lorvavan.a2chMate.R;

public final class PaletteAlertDialog extends ThemeStyle {
    public PaletteAlertDialog(Context context) {
        super(context, R.style.AppTheme_Black, R.style.AppTheme_Black_Dialog, false);

        // Declared up front and filled near the end; the object keeps these exact arrays as
        // editBorderColors and editBackgroundColors.
        int[] borders = new int[2];
        int[] another = new int[2];
        // Each palette has five entries; an index above 4 would throw
        // ArrayIndexOutOfBoundsException during construction.
        int[] pastillas = {-8945270, -11050130, -12563370, -13879488, -14799043};
        int[] darj2 = {-9144719, -10131613, -10789798, -11184558, -12829127};
        int[] darj3 = {-5477012, -6528159, -7381925, -6990765, -8110018};
        int[] darj4 = {-7368813, -9079429, -10592666, -12040111, -13618886};

        primaryColor = -14126438;
        windowBackgroundColor = -16777216;
        actionBarBackgroundColor = 822083583;
        // Pressed and focused states share pastillas[0]; the base class must provide at least two
        // slots in each array.
        pressedColors[0] = pressedColors[1] = pastillas[0];
        focusedColors[0] = focusedColors[1] = pastillas[0];
        progressBarPrimaryColor = -1724664347;
        progressBarBackgroundColor = 0;
        menuDividerColor = darj2[4];
        dialogTitleColor = primaryColor;
        dialogBackgroundColor = pastillas[4];

        titlebarStyle.shadowColor = 0;
        titlebarStyle.highlightColor = 0;
        titlebarStyle.lightColor = 0;
        titlebarStyle.darkColor = 0;
        titlebarStyle.lightColor = pastillas[4];
        titlebarStyle.darkColor = pastillas[4];
        titlebarStyle.topBorderColor = 0;
        titlebarStyle.bottomBorderColor = pastillas[2];
        titlebarTextColor = pastillas[1];
        titlebarTextShadowColor = 0;
        toolbarStyle.shadowColor = pastillas[2];
        toolbarStyle.highlightColor = 0;
        toolbarStyle.lightColor = pastillas[4];
        toolbarStyle.darkColor = pastillas[4];
        toolbarStyle.topBorderColor = 0;
        toolbarStyle.bottomBorderColor = 0;
        toolbarTextColor = pastillas[1];
        toolbarTabColor = pastillas[2];
        mainColor = pastillas[0];
        toolbarTextShadowColor = 0;

        textPrimaryColor = pastillas[0];
        textSecondaryColor = darj2[4];
        textEmphasisColor = darj3[1];
        textHitBackgroundColor = darj3[3];

        listCategoryStyle.shadowColor = -16777216;
        listCategoryStyle.highlightColor = -16777216;
        listCategoryStyle.lightColor = darj4[4];
        listCategoryStyle.darkColor = darj4[4];
        listCategoryStyle.topBorderColor = darj4[3];
        listCategoryStyle.bottomBorderColor = -16777216;
        listCategoryTextColor = darj4[1];
        listBackgroundColor = windowBackgroundColor;
        // dialogBackgroundColor is pastillas[4], so the list divider, and through resDividerColor
        // below the res divider, get that color too.
        listDividerColor = dialogBackgroundColor;
        listPopupBackgroundColor = pastillas[4];
        listPopupShadowColor = -16777216;
        // ColorUtils.scaleAlpha is applied to pastillas[4] with factor 0.7.
        listActivatedBackgroundColor = ColorUtils.scaleAlpha(pastillas[4], 0.7F);
        scrollbarColor = -2139062144;
        scrollbarHighlightColor = -10066330;

        // Derived from textPrimaryColor, which is pastillas[0], so this line must stay after
        // textPrimaryColor is set.
        cachedItemTextColor = ColorUtils.lighten(textPrimaryColor, -0.15F);
        unreadBorderTopColor = 0;
        unreadBorderBottomColor = 0;
        unreadBackgroundTopColor = 0;
        unreadBackgroundBottomColor = 0;
        unreadTextColor = darj4[0];
        unreadTextShadowColor = 0;
        // Equals textSecondaryColor, which holds darj2[4].
        resHeaderTextColor = textSecondaryColor;

        resBodyTextColor = textPrimaryColor;
        resCategoryStyle.shadowColor = 0;
        // Copies listCategoryStyle, so that block must come first; bottomBorderColor takes
        // listCategoryStyle.topBorderColor, which is darj4[3].
        resCategoryStyle.highlightColor = listCategoryStyle.highlightColor;
        resCategoryStyle.lightColor = listCategoryStyle.lightColor;
        resCategoryStyle.darkColor = listCategoryStyle.darkColor;
        resCategoryStyle.topBorderColor = 0;
        resCategoryStyle.bottomBorderColor = listCategoryStyle.topBorderColor;
        resCategoryTextColor = listCategoryTextColor;
        // Indices 0 to 3 take darj2 in reverse order, from darj2[3] down to darj2[0].
        resHeaderEmphasisColors[0] = darj2[3];
        resHeaderEmphasisColors[1] = darj2[2];
        resHeaderEmphasisColors[2] = darj2[1];
        resHeaderEmphasisColors[3] = darj2[0];

        resHeaderBackgroundColor = 0;
        resCheckedBackgroundColor = pastillas[4];
        resAnchorTextColor = -1063601446;
        resDividerColor = listDividerColor;

        resReplyBackgroundColor = -2003435622;
        resMarkedBackgroundColor = -1996511564;
        resMark2BackgroundColor = -1431918849;

        extraColors[0] = pastillas[4];
        extraColors[1] = -12994091;
        extraColors[2] = -1015309;

        //Link
        linkTextColors[0] = -12755576;
        linkBackgroundColors[0] = 0;
        linkTextColors[1] = -11242932;
        linkBackgroundColors[1] = 0;
        linkTextColors[2] = -7771576;
        linkBackgroundColors[2] = 0;
        linkTextColors[3] = -7848129;
        linkBackgroundColors[3] = 0;
        linkTextColors[4] = -9990498;
        linkBackgroundColors[4] = 0;

        //Rating
        ratingColors[5] = -6338488;
        // ratingColors needs six slots, since indices 0 through 5 are written.
        ratingColors[4] = -5999287;
        ratingColors[3] = -6187469;
        ratingColors[2] = -14586087;
        ratingColors[1] = -14193279;
        ratingColors[0] = -9869465;

        //EditText field color
        editTextColor = textPrimaryColor;
        // Both entries of each array get one palette shade, so the two values are equal.
        another[1] = another[0] = pastillas[4];
        editBackgroundColors = another;
        borders[1] = borders[0] = pastillas[3];
        editBorderColors = borders;

        SolidBackgroundDrawable.ColorSet tabbarStyle = this.tabbarStyle;

        // Read back from toolbarStyle so the tab bar repeats the toolbar. top and bot are both
        // pastillas[4], and highlight is 0, which becomes the tab bar's bottom border.
        int top = toolbarStyle.lightColor;
        int bot = toolbarStyle.darkColor;
        int highlight = toolbarStyle.highlightColor;
        tabbarStyle.shadowColor = 0;
        tabbarStyle.highlightColor = 0;
        tabbarStyle.lightColor = top;
        tabbarStyle.darkColor = bot;
        tabbarStyle.topBorderColor = 0;
        tabbarStyle.bottomBorderColor = highlight;
        tabbarTextColor = textPrimaryColor;

        // listDivider gets darj3[1] via textEmphasisColor, and textColor gets darj4[0] via
        // unreadTextColor.
        listDivider = textEmphasisColor;

        textColor = unreadTextColor;
    }
}
