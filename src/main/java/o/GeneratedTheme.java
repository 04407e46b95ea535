package o;

/**
 * A theme made from a material colour (theme name "ml"; the colour's name is the theme sub-name,
 * "Light Blue" by default).
 */
public final class GeneratedTheme extends AppTheme {
    public final String colorName;

    public GeneratedTheme(String colorName) {
        this.colorName = colorName;
    }
}
