package o;

public final class FileNameSanitizer {
    // Each reserved character is followed by its full-width replacement
    private static char[] reservedChars = {'/', 65295, '<', 65308, '>', 65310, '"', 8221, '|', 65372, ':', 65306, '*', 65290, '\\', 65509, '?', 65311};

    public static String sanitize(String str) {
        // Steps by two over reserved and replacement pairs, so the table length must stay even.
        for (int i = 0; i < reservedChars.length; i += 2) {
            // A null str throws NullPointerException here.
            if (str.indexOf(reservedChars[i]) != -1) {
                str = str.replace(reservedChars[i], reservedChars[i + 1]);
            }
        }
        return str;
    }
}
