/*
 * Null-aware string equality, replacement and prefix or region tests, each with a flag that
 * selects case-insensitive comparison when true.
 */
package o;

import kotlin.jvm.internal.Intrinsics;

public class StringComparisons extends r8lambda1RqLx0R5E68l_DXjfPKWI3PxU {
    public static final boolean equalsNullable(String str, String str2, boolean z) {
        // A null first string equals only null. Otherwise the flag picks equals or
        // equalsIgnoreCase, and a null second string gives false.
        if (str == null) {
            return str2 == null;
        } else if (!z) {
            return str.equals(str2);
        } else {
            return str.equalsIgnoreCase(str2);
        }
    }

    public static final String replaceAll(String str, String str2, String str3, boolean z) {
        Intrinsics.checkNotNullParameter((Object) str, "");
        Intrinsics.checkNotNullParameter((Object) str2, "");
        Intrinsics.checkNotNullParameter((Object) str3, "");
        CharSequence charSequence = str;
        int b = defaultk.b(charSequence, str2, 0, z);
        // A negative position from defaultk.b returns str itself, unchanged.
        if (b >= 0) {
            int length = str2.length();
            // An empty search string still advances by one character.
            int i = length > 0 ? length : 1;
            // This is the initial capacity for a single replacement. A negative result means the
            // int sum overflowed, which ends in OutOfMemoryError.
            int length2 = str.length() - length + str3.length();
            if (length2 >= 0) {
                StringBuilder sb = new StringBuilder(length2);
                int i3 = 0;
                do {
                    // Copies text from the end of the last replaced part up to position b, then
                    // appends the replacement. If defaultk.b yields 1, then 3, then -1 for "a-b-c"
                    // with "-" and "+", the tail append produces "a+b+c".
                    sb.append(charSequence, i3, b);
                    sb.append(str3);
                    i3 = b + length;
                    // Stops once the position reaches the end of str; with an empty search string,
                    // that happens right after a replacement is appended at the end.
                    if (b >= str.length()) {
                        break;
                    }
                    b = defaultk.b(charSequence, str2, b + i, z);
                } while (b > 0);
                sb.append(charSequence, i3, str.length());
                String sb2 = sb.toString();
                Intrinsics.checkNotNullExpressionValue(sb2, "");
                return sb2;
            }
            throw new OutOfMemoryError();
        }
        return str;
    }

    public static final boolean startsWithIgnoring(String str, String str2, boolean z) {
        Intrinsics.checkNotNullParameter((Object) str, "");
        Intrinsics.checkNotNullParameter((Object) str2, "");
        return !z ? str.startsWith(str2) : defaultk.d(str, 0, str2, 0, str2.length(), z);
    }

    public static final boolean startsWithAt(String str, String str2, int i, boolean z) {
        Intrinsics.checkNotNullParameter((Object) str, "");
        Intrinsics.checkNotNullParameter((Object) str2, "");
        return !z ? str.startsWith(str2, i) : defaultk.d(str, i, str2, 0, str2.length(), z);
    }

    public static final boolean regionMatchesAt(String str, int i, String str2, int i2, int i3, boolean z) {
        Intrinsics.checkNotNullParameter((Object) str, "");
        Intrinsics.checkNotNullParameter((Object) str2, "");
        return !z ? str.regionMatches(i, str2, i2, i3) : str.regionMatches(z, i, str2, i2, i3);
    }
}
