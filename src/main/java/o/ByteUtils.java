/*
 * Byte and text helpers that share no state except a constant table of lowercase hex digits. One
 * helper writes a block's backing bytes to a sink. Another checks that UTF-8 input is well formed
 * and measures how many UTF-16 chars its first 64 code points need. The last turns one hex digit
 * character into its value.
 */
package o;

import kotlin.jvm.internal.Intrinsics;

public final class ByteUtils {
    private static final char[] HEX_DIGITS = {
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
            'a', 'b', 'c', 'd', 'e', 'f'
    };

    /**
     * Returns the table itself, not a copy, so writing into the returned array changes it for
     * every caller.
     */
    public static final char[] hexDigits() {
        return HEX_DIGITS;
    }

    /**
     * Both arguments are null-checked before anything reaches the sink, and `source.data` is
     * passed on with the caller's offset and count unchanged.
     */
    public static final void writeBuffer(ByteBlock source, ByteSink sink, int offset, int byteCount) {
        Intrinsics.checkNotNull(source, "");
        Intrinsics.checkNotNull(sink, "");
        sink.write(source.data, offset, byteCount);
    }

    /**
     * Returns the number of UTF-16 chars taken by the first 64 code points of the UTF-8 `bytes`,
     * or -1 if the bytes are malformed or contain a control character other than a line break,
     * or the replacement character.
     */
    public static final int utf8Length(byte[] bytes) {
        int length = bytes.length;
        int index = 0;
        int codePointCount = 0;
        int charCount = 0;
        while (index < length) {
            // Only the first 64 code points are measured
            if (codePointCount == 64) {
                return charCount;
            }
            byte first = bytes[index];
            int codePoint;
            int byteCount;
            // A non-negative byte is ASCII. Because `byte` is signed and `>>` keeps the sign, `>>
            // 5 == -2` matches lead bytes 110xxxxx, `>> 4 == -2` matches 1110xxxx and `>> 3 == -2`
            // matches 11110xxx. A stray continuation byte or a byte from 0xF8 up reaches the final
            // else and fails.
            if (first >= 0) {
                codePoint = first;
                byteCount = 1;
            } else if (first >> 5 == -2) {
                // A lead byte whose continuation bytes run past the end of the array is malformed.
                if (length <= index + 1) {
                    return -1;
                }
                byte second = bytes[index + 1];
                // Continuation bytes must have the form 10xxxxxx.
                if ((second & 0xC0) != 0x80) {
                    return -1;
                }
                // The constant cancels the sign extension and the marker bits of both bytes. For
                // bytes C3 A9, 0xFFFFF0C0 ^ 0xFFFFF029 gives 0xE9.
                codePoint = first << 6 ^ (second ^ 0xf80);
                // An overlong encoding is rejected, meaning a value that would fit in fewer bytes.
                // The same check at 2048 and 65536 applies to the longer forms.
                if (codePoint < 128) {
                    return -1;
                }
                byteCount = 2;
            } else if (first >> 4 == -2) {
                if (length <= index + 2) {
                    return -1;
                }
                byte second = bytes[index + 1];
                if ((second & 0xC0) != 0x80) {
                    return -1;
                }
                byte third = bytes[index + 2];
                if ((third & 0xC0) != 0x80) {
                    return -1;
                }
                codePoint = first << 12 ^ (third ^ 0xfffe1f80 ^ second << 6);
                if (codePoint < 2048) {
                    return -1;
                }
                // UTF-16 surrogate values are never valid as encoded code points.
                if (0xd800 <= codePoint && codePoint < 0xe000) {
                    return -1;
                }
                byteCount = 3;
            } else if (first >> 3 == -2) {
                if (length <= index + 3) {
                    return -1;
                }
                byte second = bytes[index + 1];
                if ((second & 0xC0) != 0x80) {
                    return -1;
                }
                byte third = bytes[index + 2];
                if ((third & 0xC0) != 0x80) {
                    return -1;
                }
                byte fourth = bytes[index + 3];
                if ((fourth & 0xC0) != 0x80) {
                    return -1;
                }
                codePoint = first << 18 ^ (fourth ^ 0x381f80 ^ third << 6 ^ second << 12);
                // Four-byte forms can reach past the Unicode maximum, so anything above U+10FFFF
                // is rejected.
                if (codePoint > 0x10ffff) {
                    return -1;
                }
                if (0xd800 <= codePoint && codePoint < 0xe000) {
                    return -1;
                }
                if (codePoint < 65536) {
                    return -1;
                }
                byteCount = 4;
            } else {
                return -1;
            }

            // Control characters other than line breaks, and the replacement character, are rejected
            if ((codePoint != 10 && codePoint != 13 && (0 <= codePoint && codePoint < 32 || 127 <= codePoint && codePoint < 160)) || codePoint == 65533) {
                return -1;
            }
            // A code point above U+FFFF needs a surrogate pair, so it counts as two chars.
            charCount += codePoint < 65536 ? 1 : 2;
            index += byteCount;
            codePointCount++;
        }
        return charCount;
    }

    /**
     * Returns the character value represented by this character in hexadecimal notation, or throws
     * IllegalArgumentException if this is not the ASCII encoding of a hexadecimal digit.
     */
    public static final int hexDigitValue(char digit) {
        // The upper bounds `':'` and `'g'` are the characters just past '9' and 'f'. For example,
        // 'B' returns 'B' - 'A' + 10 = 11.
        if ('0' <= digit && ':' > digit) return digit - '0';
        if ('a' <= digit && 'g' > digit) return digit - 'a' + 10;
        if ('A' <= digit && 'G' > digit) return digit - 'A' + 10;
        throw new IllegalArgumentException("Unexpected hex digit: " + digit);
    }
}
