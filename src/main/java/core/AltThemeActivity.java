package core;

/**
 * An activity whose lists use the theme's page background instead of the list background
 * (MyAdView takes the matching colour).
 */
public interface AltThemeActivity {
}
