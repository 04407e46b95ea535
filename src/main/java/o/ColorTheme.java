/*
 * Builds a light color theme from one OpaqueColorSpec by writing colors straight into fields
 * inherited from ThemeStyle. The spec's color feeds the primary, title bar, toolbar, tab bar and
 * progress colors. Its opaqueColor feeds the secondary, window and toolbar tab colors, and its
 * visible flag picks the text color on those bars. The remaining colors are fixed ARGB constants,
 * or are derived with ColorUtils.scaleAlpha from the black text color or the primary color.
 * Several fields are read back after they are set, so the order of the assignments matters.
 */
package o;

import android.content.Context;
import jp.lorvavan.a2chMate.R;

public final class ColorTheme extends ThemeStyle {
  public ColorTheme(Context paramContext, OpaqueColorSpec paramOpaqueColorSpec) {
    // Every later write dereferences arrays and ColorSet objects inherited from ThemeStyle, so
    // they must already exist when this super call returns.
    super(paramContext, R.style.AppTheme_Color, R.style.AppTheme_Color_Dialog, true, true);
    this.mainColor = paramOpaqueColorSpec.color;
    this.primaryColor = paramOpaqueColorSpec.color;
    this.secondaryColor = paramOpaqueColorSpec.opaqueColor;
    // Both window colors are read back from secondaryColor, so these lines must come after that
    // field is assigned.
    this.windowColor2 = this.secondaryColor;
    this.windowColor = this.secondaryColor;
    // Assumes the base class sized ratingColors to at least 6, resHeaderEmphasisColors to 4,
    // extraColors to 3 and both link arrays to 5. Smaller arrays throw
    // ArrayIndexOutOfBoundsException.
    this.ratingColors[0] = -866033311;
    this.ratingColors[1] = -871012928;
    this.ratingColors[2] = -872376409;
    this.ratingColors[3] = -868708804;
    this.ratingColors[4] = -855916499;
    this.ratingColors[5] = -858575057;
    this.pressedColors = new int[] { 503316480, 503316480 };
    this.fontScale = 0.4F;
    this.disabledAlpha = 0.3F;
    this.scale = 0.17F;
    // As Android ARGB ints, -16777216 is opaque black and -1 is opaque white, so primary text is
    // black and inverse text is white.
    this.dialogTitleColor = -16777216;
    this.textPrimaryColor = -16777216;
    this.textPrimaryColorInverse = -1;
    this.textSecondaryColor = ColorUtils.scaleAlpha(this.textPrimaryColor, this.fontScale);
    this.textSecondaryColor = -8875876;
    this.accentTextColor = ColorUtils.scaleAlpha(this.textPrimaryColor, this.disabledAlpha);
    this.textHitBackgroundColor = -16121;
    int barTextColor;
    // When visible is true the bars get black text, and when it is false they get white text. For
    // example, a spec with visible false gives white titles on the title bar, toolbar and tab bar.
    if (paramOpaqueColorSpec.visible) {
      barTextColor = this.textPrimaryColor;
    } else {
      barTextColor = this.textPrimaryColorInverse;
    } 
    // This faint black is shared by the list divider, the response category border and the
    // response divider.
    int i = ColorUtils.scaleAlpha(this.textPrimaryColor, this.scale);
    this.textColor2 = 855638016;
    this.dividerZero = this.textColor2;
    this.windowBackgroundColor = -1;
    this.actionBarBackgroundColor = -2236963;
    this.progressBarPrimaryColor = this.primaryColor;
    this.progressBarBackgroundColor = 1291845631;
    this.menuDividerColor = 436207616;
    // gradientStyle only aliases the theme's own ColorSet, so these writes change titlebarStyle in
    // place. The same alias is reused below for the toolbar, list category, response category and
    // tab bar.
    SolidBackgroundDrawable.ColorSet gradientStyle = this.titlebarStyle;
    gradientStyle.topBorderColor = 0;
    gradientStyle.highlightColor = 0;
    gradientStyle.lightColor = this.primaryColor;
    gradientStyle.darkColor = this.primaryColor;
    gradientStyle.shadowColor = 0;
    gradientStyle.bottomBorderColor = 0;
    this.titlebarTextColor = barTextColor;
    this.titlebarTextShadowColor = 0;
    // Unlike the title bar, the toolbar leaves bottomBorderColor at the value ThemeStyle gave it.
    gradientStyle = this.toolbarStyle;
    gradientStyle.topBorderColor = 0;
    gradientStyle.highlightColor = 0;
    gradientStyle.lightColor = this.primaryColor;
    gradientStyle.darkColor = this.primaryColor;
    gradientStyle.shadowColor = 0;
    this.toolbarTextColor = barTextColor;
    this.toolbarTextShadowColor = 0;
    this.toolbarTabColor = this.secondaryColor;
    gradientStyle = this.listCategoryStyle;
    gradientStyle.highlightColor = 0;
    // Black scaled to 5% alpha fills both ends of the list category gradient, so the band is flat.
    gradientStyle.lightColor = ColorUtils.scaleAlpha(this.textPrimaryColor, 0.05F);
    gradientStyle.darkColor = gradientStyle.lightColor;
    gradientStyle.shadowColor = 0;
    this.listCategoryTextColor = this.textSecondaryColor;
    this.listBackgroundColor = this.windowBackgroundColor;
    this.listDividerColor = i;
    this.listPopupBackgroundColor = -1;
    this.listPopupShadowColor = 1996488704;
    this.listActivatedBackgroundColor = 503316480;
    this.scrollbarColor = 855638016;
    this.scrollbarHighlightColor = -8882056;
    this.seedColor = ColorUtils.scaleAlpha(this.primaryColor, 0.4F);
    this.lastColor = ColorUtils.scaleAlpha(this.primaryColor, 0.8F);
    this.cachedItemTextColor = -16311392;
    this.unreadBorderTopColor = 0;
    this.unreadBorderBottomColor = 0;
    // Unread markers reuse the secondary text gray at both gradient ends and show white text on
    // it.
    this.unreadBackgroundTopColor = this.textSecondaryColor;
    this.unreadBackgroundBottomColor = this.textSecondaryColor;
    this.unreadTextColor = -1;
    this.unreadTextShadowColor = 0;
    this.resHeaderTextColor = this.textSecondaryColor;
    this.resBodyTextColor = this.textPrimaryColor;
    gradientStyle = this.resCategoryStyle;
    gradientStyle.highlightColor = 0;
    // This copies the list category fill, so the block must run after listCategoryStyle is set
    // above.
    gradientStyle.lightColor = this.listCategoryStyle.lightColor;
    gradientStyle.darkColor = gradientStyle.lightColor;
    gradientStyle.shadowColor = 0;
    gradientStyle.bottomBorderColor = i;
    this.resCategoryTextColor = this.textPrimaryColor;
    this.resHeaderEmphasisColors[0] = -13615201;
    this.resHeaderEmphasisColors[1] = -8708190;
    this.resHeaderEmphasisColors[2] = -4056997;
    this.resHeaderEmphasisColors[3] = -2937041;
    this.resHeaderBackgroundColor = 0;
    this.resCheckedBackgroundColor = -796942;
    this.resAnchorTextColor = -13285259;
    this.resDividerColor = i;
    this.resReplyBackgroundColor = -13063874;
    this.resMarkedBackgroundColor = -4512218;
    this.resMark2BackgroundColor = -14276933;
    this.extraColors[0] = -14977498;
    this.extraColors[1] = -6595806;
    this.extraColors[2] = -7588204;
    // Five link slots are filled, and each one gets a transparent background.
    this.linkTextColors[0] = -15108398;
    this.linkBackgroundColors[0] = 0;
    this.linkTextColors[1] = -13070788;
    this.linkBackgroundColors[1] = 0;
    this.linkTextColors[2] = -689152;
    this.linkBackgroundColors[2] = 0;
    this.linkTextColors[3] = -1171424;
    this.linkBackgroundColors[3] = 0;
    this.linkTextColors[4] = -16732174;
    this.linkBackgroundColors[4] = 0;
    gradientStyle = this.tabbarStyle;
    // The tab bar takes the spec color directly at both gradient ends, so it is flat like the
    // title bar.
    int j = paramOpaqueColorSpec.color;
    int k = paramOpaqueColorSpec.color;
    gradientStyle.topBorderColor = 0;
    gradientStyle.highlightColor = 0;
    gradientStyle.lightColor = j;
    gradientStyle.darkColor = k;
    gradientStyle.shadowColor = 0;
    gradientStyle.bottomBorderColor = 0;
    this.tabbarTextColor = barTextColor;
    this.tabbarTextShadowColor = 0;
    this.listDivider = -8372224;
    this.textColor = -1179648;
  }
}
