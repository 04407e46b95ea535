/*
 * Returns the first n characters of a string, capping n at the string length.
 */
package o;

import kotlin.jvm.internal.Intrinsics;

public class StringPrefixes extends ComponentRoot {
    public static final String takeFirst(String str, int i) {
        Intrinsics.checkNotNullParameter((Object) str, "");
        // A negative count throws, and a count above the length is clamped, so takeFirst("abc", 5)
        // returns "abc" and takeFirst("abc", 2) returns "ab".
        if (!(i >= 0)) {
            StringBuilder sb = new StringBuilder("Requested character count ");
            sb.append(i);
            sb.append(" is less than zero.");
            throw new IllegalArgumentException(sb.toString().toString());
        }
        int length = str.length();
        if (i > length) {
            i = length;
        }
        String substring = str.substring(0, i);
        Intrinsics.checkNotNullExpressionValue(substring, "");
        return substring;
    }
}
