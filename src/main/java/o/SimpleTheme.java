package o;

/**
 * A built-in theme, by its name ("day" is the default).
 */
public final class SimpleTheme extends AppTheme {
    public final String name;

    public SimpleTheme(String name) {
        this.name = name;
    }
}
