package o;

public final class FileNameSanitizer {
    // Each reserved character is followed by its full-width replacement
    private static char[] reservedChars = {'/', 65295, '<', 65308, '>', 65310, '"', 8221, '|', 65372, ':', 65306, '*', 65290, '\\', 65509, '?', 65311};

    public static String sanitize(String name) {
        // Steps by two over reserved and replacement pairs, so the table length must stay even.
        for (int i = 0; i < reservedChars.length; i += 2) {
            // A null name throws NullPointerException here.
            if (name.indexOf(reservedChars[i]) != -1) {
                name = name.replace(reservedChars[i], reservedChars[i + 1]);
            }
        }
        return name;
    }
}
