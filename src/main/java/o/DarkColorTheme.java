/*
 * Builds a ThemeStyle that the superclass sets up from the AppTheme_Black style, the
 * AppTheme_Black_Dialog style and false. The constructor then overwrites the inherited colour
 * fields with packed int colours. Several fields copy values assigned earlier in the same
 * constructor, so the order of the assignments matters. Nested style objects and arrays are filled
 * in place, except the two edit arrays, which are replaced.
 */
package o;

import android.content.Context;
import jp.lorvavan.a2chMate.R;

public class DarkColorTheme extends ThemeStyle
{
    public DarkColorTheme(final Context context) {
        // super must run first because every later line reads or indexes members the base class
        // creates, such as titlebarStyle, toolbarStyle and the colour arrays. Those arrays must be
        // long enough for the highest index written here: 5 for ratingColors, 4 for the two link
        // arrays, 3 for resHeaderEmphasisColors and 2 for extraColors. A shorter array throws
        // ArrayIndexOutOfBoundsException.
        super(context, R.style.AppTheme_Black, R.style.AppTheme_Black_Dialog, false);
        this.mainColor = -14575885;
        this.windowBackgroundColor = -16777216;
        this.actionBarBackgroundColor = 822083583;
        this.progressBarPrimaryColor = -1724664347;
        this.progressBarBackgroundColor = 0;
        this.menuDividerColor = 654311423;
        this.titlebarStyle.highlightColor = 0;
        this.titlebarStyle.lightColor = -14211289;
        this.titlebarStyle.darkColor = -12105913;
        this.titlebarStyle.topBorderColor = -9408400;
        this.titlebarStyle.bottomBorderColor = -16777216;
        this.titlebarTextColor = -2039584;
        this.titlebarTextShadowColor = -16777216;
        this.toolbarStyle.shadowColor = 1885364320;
        this.toolbarStyle.highlightColor = -9408400;
        this.toolbarStyle.lightColor = -12105913;
        this.toolbarStyle.darkColor = -14211289;
        this.toolbarTextColor = -2631721;
        // Copies the value set for titlebarTextShadowColor a few lines above, so that assignment
        // has to stay before this one.
        this.toolbarTextShadowColor = this.titlebarTextShadowColor;
        this.toolbarTabColor = 1275068416;
        this.textPrimaryColor = -2039584;
        this.textSecondaryColor = -8355712;
        this.textEmphasisColor = -1048576;
        this.textHitBackgroundColor = -5286465;
        this.listCategoryStyle.shadowColor = -13619152;
        this.listCategoryStyle.highlightColor = -12105913;
        this.listCategoryStyle.lightColor = -13619152;
        this.listCategoryStyle.darkColor = -13619152;
        this.listCategoryStyle.topBorderColor = -16777216;
        this.listCategoryStyle.bottomBorderColor = 0;
        this.listCategoryTextColor = -4737097;
        // Follows windowBackgroundColor, which is assigned near the top of this constructor.
        this.listBackgroundColor = this.windowBackgroundColor;
        this.listDividerColor = -12566464;
        this.listPopupBackgroundColor = -14211289;
        this.listPopupShadowColor = -1426063361;
        this.listActivatedBackgroundColor = -1442815847;
        this.scrollbarColor = -2139062144;
        this.scrollbarHighlightColor = -10066330;
        this.cachedItemTextColor = -16720933;
        this.unreadBorderTopColor = -20255;
        this.unreadBorderBottomColor = -36919;
        this.unreadBackgroundTopColor = -25125;
        this.unreadBackgroundBottomColor = -42559;
        this.unreadTextColor = -1;
        this.unreadTextShadowColor = -6619039;
        this.resHeaderTextColor = -7565409;
        this.resBodyTextColor = -2039584;
        this.resCategoryStyle.shadowColor = 0;
        // The three style colours and the bottom border below reuse the listCategoryStyle values
        // set earlier, so moving these lines above them would copy the base-class values instead.
        this.resCategoryStyle.highlightColor = this.listCategoryStyle.highlightColor;
        this.resCategoryStyle.lightColor = this.listCategoryStyle.lightColor;
        this.resCategoryStyle.darkColor = this.listCategoryStyle.darkColor;
        this.resCategoryStyle.topBorderColor = 0;
        // The bottom border takes the list category's top border, not its bottom border.
        this.resCategoryStyle.bottomBorderColor = this.listCategoryStyle.topBorderColor;
        this.resCategoryTextColor = this.listCategoryTextColor;
        this.resHeaderEmphasisColors[0] = -10192901;
        this.resHeaderEmphasisColors[1] = -4689160;
        this.resHeaderEmphasisColors[2] = -494894;
        this.resHeaderEmphasisColors[3] = -47542;
        this.resHeaderBackgroundColor = 0;
        this.resCheckedBackgroundColor = -12493687;
        this.resAnchorTextColor = -6636838;
        // Reuses listDividerColor, so the list and the responses share one divider colour.
        this.resDividerColor = this.listDividerColor;
        this.resReplyBackgroundColor = -1433010278;
        this.resMarkedBackgroundColor = -1426086220;
        this.resMark2BackgroundColor = -1431918849;
        this.extraColors[0] = -11346862;
        this.extraColors[1] = -12994091;
        this.extraColors[2] = -1015309;
        // Link text and background colours are set in pairs for indices 0 to 4, and every
        // background is 0.
        this.linkTextColors[0] = -9326337;
        this.linkBackgroundColors[0] = 0;
        this.linkTextColors[1] = -4390987;
        this.linkBackgroundColors[1] = 0;
        this.linkTextColors[2] = -14972;
        this.linkBackgroundColors[2] = 0;
        this.linkTextColors[3] = -299924;
        this.linkBackgroundColors[3] = 0;
        this.linkTextColors[4] = -6954241;
        this.linkBackgroundColors[4] = 0;
        // Filled from index 5 down to 0; the order has no effect, but all six slots are written.
        this.ratingColors[5] = -1058578079;
        this.ratingColors[4] = -1058299039;
        this.ratingColors[3] = -1058416582;
        this.ratingColors[2] = -1067069863;
        this.ratingColors[1] = -1065628445;
        this.ratingColors[0] = -1062162256;
        // Edit text follows textPrimaryColor, set earlier.
        this.editTextColor = this.textPrimaryColor;
        // New two-element arrays replace the inherited ones rather than being written into, so any
        // other reference to the old arrays keeps the old values.
        this.editBackgroundColors = new int[] { -301989888, -301989888 };
        this.editBorderColors = new int[] { -11184811, -11184811 };
        this.tabbarStyle.shadowColor = 0;
        this.tabbarStyle.highlightColor = 0;
        this.tabbarStyle.lightColor = 587202559;
        this.tabbarStyle.darkColor = 587202559;
        this.tabbarStyle.topBorderColor = 0;
        this.tabbarStyle.bottomBorderColor = 1157627903;
        // listDivider and textColor are separate fields from listDividerColor and
        // textPrimaryColor, and they get their own values here.
        this.listDivider = -32768;
        this.textColor = -21761;
    }
}
