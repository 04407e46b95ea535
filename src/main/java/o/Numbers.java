package o;

/**
 * Number parsing the project's text pages need.
 */
public final class Numbers {

    private Numbers() {
    }

    /**
     * Parses a run of decimal digits, ASCII or full-width (０-９), as an int. Returns def when the
     * text is null, empty, holds anything else, or does not fit an int.
     */
    public static int parseDigitsOr(String text, int def) {
        if (text == null || text.isEmpty()) {
            return def;
        }
        long value = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            int digit;
            if (c >= '0' && c <= '9') {
                digit = c - '0';
            } else if (c >= '\uff10' && c <= '\uff19') {
                digit = c - '\uff10';
            } else {
                return def;
            }
            value = value * 10 + digit;
            if (value > Integer.MAX_VALUE) {
                return def;
            }
        }
        return (int) value;
    }
}
