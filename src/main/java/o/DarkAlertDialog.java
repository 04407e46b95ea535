/*
 * Fills a ThemeStyle with a fixed dark palette. The base constructor gets the black theme and
 * dialog style resources, and then color fields are overwritten with literal ARGB ints or with
 * values derived from them. Many fields copy ones assigned earlier, so the order of assignments
 * decides their values. The copies are plain ints, so later changes to a source field don't carry
 * over.
 */
package o;

import android.content.Context;
import jp.lorvavan.a2chMate.R;

public final class DarkAlertDialog extends ThemeStyle {
    public DarkAlertDialog(Context context) {
        // Runs before every assignment below, so whatever the base puts into these fields is
        // replaced.
        super(context, R.style.AppTheme_Black, R.style.AppTheme_Black_Dialog, false);
        primaryColor = -14575885;
        windowBackgroundColor = -16777216;
        actionBarBackgroundColor = 822083583;
        // The chained assignment gives both slots one value; the base class must have sized
        // pressedColors to at least two.
        pressedColors[0] = pressedColors[1] = -1426063361;
        progressBarPrimaryColor = -1724664347;
        progressBarBackgroundColor = 0;
        menuDividerColor = 654311423;

        // Two shades of one base color, from factors -0.05 and 0.2. The titlebar puts darker in
        // its light slot and the base in its dark slot; the toolbar swaps them and uses lighter as
        // its highlight.
        int darker = ColorUtils.lighten(-12631733, -0.05F);
        int lighter = ColorUtils.lighten(-12631733, 0.2F);
        ColorUtils.lighten(-12631733, -0.2F);
        titlebarStyle.highlightColor = 0;
        titlebarStyle.lightColor = -14211289;
        titlebarStyle.darkColor = -12105913;
        titlebarStyle.lightColor = darker;
        titlebarStyle.darkColor = -12631733;
        titlebarStyle.topBorderColor = lighter;
        titlebarStyle.bottomBorderColor = -16777216;
        titlebarTextColor = -3026216;
        titlebarTextShadowColor = 0;
        toolbarStyle.shadowColor = 1885364320;
        toolbarStyle.highlightColor = lighter;
        toolbarStyle.lightColor = -12631733;
        toolbarStyle.darkColor = darker;
        // Copies the titlebar text color, so it must stay after that assignment.
        toolbarTextColor = titlebarTextColor;
        toolbarTextShadowColor = 0;
        toolbarTabColor = 587202559;
        mainColor = -1;

        textPrimaryColor = -2039584;
        textSecondaryColor = -7303024;
        textEmphasisColor = -1667439;
        textHitBackgroundColor = -5286465;

        listCategoryStyle.shadowColor = 0;
        listCategoryStyle.highlightColor = 0;
        listCategoryStyle.lightColor = 0;
        listCategoryStyle.darkColor = 0;
        listCategoryStyle.topBorderColor = 0;
        listCategoryStyle.bottomBorderColor = 0;
        listCategoryTextColor = -3367565;
        hasDivider = true;
        // Reads windowBackgroundColor from the top of the constructor; placed earlier, it would
        // copy the base class value instead.
        listBackgroundColor = windowBackgroundColor;
        listDividerColor = -12303292;
        listPopupBackgroundColor = -14211289;
        listPopupShadowColor = -16777216;
        listActivatedBackgroundColor = -1442815847;
        scrollbarColor = -2139062144;
        scrollbarHighlightColor = -10066330;
        cachedItemTextColor = -5512992;
        unreadBorderTopColor = 0;
        unreadBorderBottomColor = 0;
        unreadBackgroundTopColor = -11184811;
        unreadBackgroundBottomColor = -11184811;
        unreadTextColor = -2039584;
        unreadTextShadowColor = 0;
        resHeaderTextColor = -7565409;

        resBodyTextColor = -2039584;
        resCategoryStyle.shadowColor = 0;
        // Mirrors listCategoryStyle, so that block must be filled first. Every list category color
        // here is zero, so these copies are zero too.
        resCategoryStyle.highlightColor = listCategoryStyle.highlightColor;
        resCategoryStyle.lightColor = listCategoryStyle.lightColor;
        resCategoryStyle.darkColor = listCategoryStyle.darkColor;
        resCategoryStyle.topBorderColor = 0;
        resCategoryStyle.bottomBorderColor = listCategoryStyle.topBorderColor;
        resCategoryTextColor = listCategoryTextColor;
        resHeaderEmphasisColors[0] = -6707485;
        resHeaderEmphasisColors[1] = -4415253;
        resHeaderEmphasisColors[2] = -1659929;
        // Reuses textEmphasisColor; the base array needs at least four entries.
        resHeaderEmphasisColors[3] = textEmphasisColor;

        resHeaderBackgroundColor = 0;
        resCheckedBackgroundColor = -12493687;
        resAnchorTextColor = -6636838;
        resDividerColor = listDividerColor;

        resReplyBackgroundColor = -1433010278;
        resMarkedBackgroundColor = -1426086220;
        resMark2BackgroundColor = -1431918849;

        extraColors[0] = -11346862;
        extraColors[1] = -12994091;
        extraColors[2] = -1015309;

        //Link
        linkTextColors[0] = -9326337;
        // Each of the five link kinds gets a text color over a zero, fully transparent background;
        // both arrays need five slots.
        linkBackgroundColors[0] = 0;
        linkTextColors[1] = -8272263;
        linkBackgroundColors[1] = 0;
        linkTextColors[2] = -14972;
        linkBackgroundColors[2] = 0;
        linkTextColors[3] = -553844;
        linkBackgroundColors[3] = 0;
        linkTextColors[4] = -6495752;
        linkBackgroundColors[4] = 0;

        //Rating
        ratingColors[5] = -1058578079;
        // Written at indices 0 through 5, so ratingColors needs six entries.
        ratingColors[4] = -1058299039;
        ratingColors[3] = -1058416582;
        ratingColors[2] = -1067069863;
        ratingColors[1] = -1065628445;
        ratingColors[0] = -1062162256;

        //EditText field color
        editTextColor = textPrimaryColor;
        // Replaces the base arrays with new two-element ones instead of writing into existing
        // slots.
        editBackgroundColors = new int[] {-301989888, -300871407};
        editBorderColors = new int[] {-11184811, -8947849};

        // A local alias of the same ColorSet object, so these writes change this.tabbarStyle
        // itself.
        SolidBackgroundDrawable.ColorSet tabbarStyle = this.tabbarStyle;
        tabbarStyle.shadowColor = 0;
        tabbarStyle.highlightColor = 0;
        tabbarStyle.lightColor = 587202559;
        tabbarStyle.darkColor = 587202559;
        tabbarStyle.topBorderColor = 0;
        tabbarStyle.bottomBorderColor = 1157627903;

        listDivider = -32768;
        textColor = -21761;
    }
}
