package o;

/**
 * A theme the app draws with (RoidonApp.getAppTheme keeps the current one until it expires):
 * SimpleTheme (built in), GeneratedTheme (made from a material colour), LegacyTheme (installed
 * from a theme file).
 */
public abstract class AppTheme {
    /** True when the theme's source changed since it was loaded, so it must be loaded again. */
    public boolean isExpired() {
        return false;
    }
}
