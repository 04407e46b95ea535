package o;

/**
 * Turns a BBS-menu URL as the user typed it into the URL to fetch: surrounding blanks dropped,
 * and "http://" put in front of one that names no scheme.
 */
public final class MenuUrlResolver {

    private MenuUrlResolver() {
    }

    public static String resolve(String url) {
        String trimmed = url.trim();
        if (!trimmed.contains("://")) {
            trimmed = "http://" + trimmed;
        }
        return trimmed;
    }
}
