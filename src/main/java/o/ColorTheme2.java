/*
 * Defines one fixed color scheme. The constructor passes a theme style and a dialog style resource
 * to ThemeStyle, then overwrites the inherited color fields and ColorSet objects with literal ARGB
 * values. Each int is 0xAARRGGBB, so 0xff... is opaque and 0x00000000 is fully transparent. A few
 * fields copy another field that was set earlier, so those assignments depend on statement order.
 */
package o;

import android.content.Context;
import jp.lorvavan.a2chMate.R;

public class ColorTheme2 extends ThemeStyle {
/**
 * This runs after the superclass constructor. That constructor must already have created the
 * ColorSet objects and the color arrays written below, or these writes throw NullPointerException.
 */
public  ColorTheme2(Context context) {
    super(context, R.style.AppTheme_Color2, R.style.AppTheme_Color2_Dialog, true);
    windowBackgroundColor = 0xffefefef;
    actionBarBackgroundColor = 0xffdddddd;
    progressBarPrimaryColor = 0xff33b5e5;
    // Alpha 0x44 is 68 of 255, so this gray is about 27% opaque.
    progressBarBackgroundColor = 0x44dddddd;
    menuDividerColor = 0x1a000000;
	mainColor = 0xff1976d2;
    titlebarStyle.highlightColor = 0xff878787;
    titlebarStyle.topBorderColor = 0x00000000;
    titlebarStyle.lightColor = 0xff707070;
    // Copies the light value just set, making both 0xff707070. Moving this above the lightColor
    // line would copy the superclass value instead.
    titlebarStyle.darkColor = titlebarStyle.lightColor;
    titlebarStyle.shadowColor = 0xff676767;
    titlebarStyle.bottomBorderColor = 0xff404040;
    titlebarTextColor = 0xe5ffffff;
    titlebarTextShadowColor = 0xE5000000;
	
    toolbarStyle.highlightColor = 0xff474747;
    toolbarStyle.topBorderColor = 0xff878787;
    toolbarStyle.lightColor = 0xff707070;
    toolbarStyle.darkColor = 0xff707070;
    toolbarStyle.shadowColor = 0xff676767;
    // Copies the int value 0xe5ffffff held at this point. Its alpha is 0xe5, 229 of 255, about 90%
    // opaque. A later change to titlebarTextColor would not carry over.
    toolbarTextColor = titlebarTextColor;
    toolbarTextShadowColor = 0x00000000;
    toolbarTabColor = 0x3f000000;
	
    textPrimaryColor = 0xff000000;
    textSecondaryColor = 0xff999999;
    textEmphasisColor = 0xffff0000;
    textHitBackgroundColor = 0xffffc107;
	
    listCategoryStyle.topBorderColor = 0xffe0e0e0;
    listCategoryStyle.lightColor = 0xffd7d7d7;
    // Must follow the lightColor assignment it copies.
    listCategoryStyle.darkColor = listCategoryStyle.lightColor;
    listCategoryStyle.shadowColor = 0xffd0d0d0;
	
	listCategoryTextColor = 0xff373737;
    // Copies windowBackgroundColor, 0xffefefef as set above, so the list and the window use the
    // same gray.
    listBackgroundColor = windowBackgroundColor;
	listDividerColor = 0xffaaaaaa;
    listPopupBackgroundColor = 0xfff7f7f7;
    listPopupShadowColor = 0x77000000;
	listActivatedBackgroundColor = 0x9989c7f3;
    scrollbarColor = 0x99808080;
    scrollbarHighlightColor = 0xff787878;
    cachedItemTextColor = 0xff071ba0;
    unreadBorderTopColor = 0xffe49ac9;
    unreadBorderBottomColor = 0xffe292c5;
    unreadBackgroundTopColor = 0xfffface0;
    unreadBackgroundBottomColor = 0xffff59c1;
    unreadTextColor = 0xffffffff;
    unreadTextShadowColor = 0xff9b0061;

    resHeaderTextColor = 0xff566996;
	resBodyTextColor = 0xff000000;
    resCategoryStyle.topBorderColor = 0xfff8e9f8;
    resCategoryStyle.lightColor = 0xfff7d9f7;
    resCategoryStyle.darkColor = resCategoryStyle.lightColor;
    resCategoryStyle.shadowColor = 0xffe9c2e9;
    resCategoryStyle.bottomBorderColor = 0xffbc9ebc;
    resCategoryTextColor = 0xff333333;
    // The superclass arrays need at least 4 slots here, 3 for extraColors, 5 for the label arrays
    // and 6 for ratingColors, or these writes throw ArrayIndexOutOfBoundsException.
    resHeaderEmphasisColors[0] = 0xff553399;
    resHeaderEmphasisColors[1] = 0xffaa3388;
    resHeaderEmphasisColors[2] = 0xffbb2222;
    resHeaderEmphasisColors[3] = 0xffee1111;
	
    resHeaderBackgroundColor = 0x00000000;
    resCheckedBackgroundColor = 0xfff3d6f2;
    resAnchorTextColor = 0xff354875;
    // Takes listDividerColor's current value, so it must stay after the listDividerColor
    // assignment.
    resDividerColor = listDividerColor;
    resReplyBackgroundColor = 0xff38a93e;
    resMarkedBackgroundColor = 0xffbb2626;
    resMark2BackgroundColor = 0xff2626bb;
	
	extraColors[0] = 0xff1b7626;
	extraColors[1] = 0xff9b5b22;
	extraColors[2] = 0xff8c3694;

	linkTextColors[0] = 0xff0400a8;
	// A zero background is fully transparent in ARGB.
	linkBackgroundColors[0] = 0;
	linkTextColors[1] = 0xff1a690c;
	linkBackgroundColors[1] = 0;
	linkTextColors[2] = 0xffdd7400;
	linkBackgroundColors[2] = 0;
	linkTextColors[3] = 0xffee2020;
	linkBackgroundColors[3] = 0;
	linkTextColors[4] = 0xff009edb;
	linkBackgroundColors[4] = 0;
	
	// Filled from index 5 down to 0. Every entry uses alpha 0xc0, 192 of 255, about 75% opaque.
	ratingColors[5] = 0xc0cc3e3e;
	ratingColors[4] = 0xc0d79253;
	ratingColors[3] = 0xc0d0b339;
	ratingColors[2] = 0xc03ec62f;
	ratingColors[1] = 0xc031abce;
	ratingColors[0] = 0xc0b0b0b0;

	// The local holds the field's reference, so the writes below change the same ColorSet object
	// that this.tabbarStyle holds.
	SolidBackgroundDrawable.ColorSet tabbarStyle = this.tabbarStyle;
    tabbarStyle.highlightColor = 0x00000000;
    tabbarStyle.topBorderColor = 0x00000000;
    tabbarStyle.lightColor = 0x00000000;
    tabbarStyle.darkColor = 0x00000000;
    tabbarStyle.shadowColor = 0x00000000;
    tabbarStyle.bottomBorderColor = 0xffaaaaaa;
    tabbarTextColor = 0xff000000;
    tabbarTextShadowColor = 0x00000000;
	
    listDivider = 0xff804000;
    textColor = 0xffee0000;
}
}
