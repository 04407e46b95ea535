package o;

/**
 * A built-in theme of the theme list: name is what the theme preference stores ("day",
 * "night", ...) and value the label shown for it.
 */
public final class ThemeEntry {
    public final String name;
    public final String value;

    public ThemeEntry(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
