/*
 * Builds a dark colour theme by letting the parent constructor run, then overwriting nearly every
 * colour field with fixed Android colour ints. Several fields are copied from fields assigned
 * earlier in the same constructor, so the order of assignments decides what they end up holding.
 * The tab, toolbar and menu styles are objects whose top, bottom, text, icon, subtext and border
 * members are set one at a time.
 */
package app;

import o.DarkColorTheme;

import android.content.Context;

public final class DarkToolbarTheme extends DarkColorTheme {
    public DarkToolbarTheme(Context context) {
        super(context);
        this.statusBarColor = 0;
        this.navigationBarColor = 0;
        this.tabStyle.top = 0;
        this.tabStyle.bottom = 0;
        this.tabStyle.text = -9803158;
        this.tabStyle.icon = -9803158;
        this.tabStyle.subtext = -9408400;
        this.tabStyle.border = -7303024;
        this.tabIndicatorColor = -1;
        this.tabDividerColor = 0;
        // The active tab style is built from tabStyle values set just above, with top and border,
        // and bottom and subtext, crossed over, so tabStyle must be filled first.
        this.activeTabStyle.top = this.tabStyle.border;
        this.activeTabStyle.bottom = this.tabStyle.subtext;
        this.activeTabStyle.text = this.tabStyle.text;
        this.activeTabStyle.icon = this.tabStyle.icon;
        this.activeTabStyle.subtext = this.tabStyle.bottom;
        this.activeTabStyle.border = this.tabStyle.top;
        this.activeTabIndicatorColor = this.tabIndicatorColor;
        this.activeTabDividerColor = this.tabDividerColor;
        this.shadowColor = 855638016;
        this.toolbarTextColor = -1;
        this.toolbarSubtextColor = -6513508;
        this.badgeColor = -2453614;
        this.linkColor = -5286465;
        this.panelColor = -12566464;
        this.backgroundColor = -16777216;
        this.cardColor = -13619152;
        this.listBackgroundColor = -16777216;
        this.toolbarStyle.top = 0;
        this.toolbarStyle.bottom = 0;
        this.toolbarStyle.text = -12961222;
        this.toolbarStyle.icon = -12961222;
        this.toolbarStyle.subtext = 0;
        this.toolbarStyle.border = 0;
        this.primaryTextColor = -3092272;
        this.overlayColor = -1719631744;
        this.highlightColor = -16720933;
        this.menuSubtextColor = -7565409;
        // Copies the toolbar text colour assigned above, so moving this line before that one would
        // copy the parent's value.
        this.menuTextColor = this.toolbarTextColor;
        // Assigns a reference, so menuStyle and toolbarStyle become the same object and a later
        // change to either changes both.
        this.menuStyle = this.toolbarStyle;
        this.menuItemTextColor = this.primaryTextColor;
        this.menuDividerColor = 0;
        this.menuSubtextColor = -6250336;
        this.menuPressedColor = 587202559;
        this.menuIconColor = -6636838;
        // Menu background and pressed colour reuse the background and menu-pressed values assigned
        // earlier.
        this.menuBackgroundColor = this.backgroundColor;
        this.pressedColor = this.menuPressedColor;
        this.highlightColor = -9451009;
        // Only label slots 0 to 2 are set, each with a zero background.
        labelColors[0] = -6638122;
        labelBackgroundColors[0] = 0;
        labelColors[1] = -6629719;
        labelBackgroundColors[1] = 0;
        labelColors[2] = -2705254;
        labelBackgroundColors[2] = 0;
        // Sets tag colour slots 5 down to 0; the order of filling has no effect.
        this.tagColors[5] = -1060356546;
        this.tagColors[4] = -1059614125;
        this.tagColors[3] = -1060064455;
        this.tagColors[2] = -1069627857;
        this.tagColors[1] = -1070486578;
        this.tagColors[0] = -1062162256;
        this.buttonColor = -7574861;
        // Icon, border and pressed colours all follow buttonColor, so changing buttonColor above
        // retints the whole button.
        this.buttonIconColor = this.buttonColor;
        this.buttonBorderColor = this.buttonColor;
        this.buttonPressedColor = this.buttonColor;
        this.buttonLabelColor = -1;
        this.buttonBackgroundColor = 0;
        this.hintColor = -5592406;
        this.inputBackgroundColor = -16777216;
        this.dividerColor = -12566464;
        this.progressColor = -16728065;
    }
}
