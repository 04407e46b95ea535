/*
 * Returns the result of TextMatcher.matches for the given string.
 */
package o;

public final class MraidDetector {
    public static boolean isMraid(String str) {
        return TextMatcher.matches(str);
    }
}
