package o;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.regex.Pattern;

/**
 *  Utility class to parse a String to a number.
 */
public final class NumberParser {

    private static String LONG_MAX_STRING = "9223372036854775807";

    private static String LONG_MIN_ABS_STRING = "9223372036854775808";

    static {
        Pattern.compile("[+-]?[0-9]*[\\.]?[0-9]+([eE][+-]?[0-9]+)?");
    }


    /**
     * The input must be plain digits. After an optional '+', length must be 1 to 9, so the maximum
     * 999999999 fits an int. Nothing is validated.
     */
    public static int parseIntDigits(char[] digitChars, int offset, int length) {
        if (length > 0 && digitChars[offset] == '+') {
            ++offset;
            --length;
        }
        // The last digit is read first, then the switch falls through, adding the higher digits.
        // For example, "123" gives 3 + 1*100 + 2*10 = 123.
        int result = digitChars[offset + length - 1] - '0';
        switch (length)
        {
            case 9: result += (digitChars[offset++] - '0') * 100000000;
            case 8: result += (digitChars[offset++] - '0') * 10000000;
            case 7: result += (digitChars[offset++] - '0') * 1000000;
            case 6: result += (digitChars[offset++] - '0') * 100000;
            case 5: result += (digitChars[offset++] - '0') * 10000;
            case 4: result += (digitChars[offset++] - '0') * 1000;
            case 3: result += (digitChars[offset++] - '0') * 100;
            case 2: result += (digitChars[offset++] - '0') * 10;
        }
        return result;
    }

    /*
     * The last nine digits and the leading rest are parsed as ints and combined.
     */
    public static long parseLongDigits(char[] digitChars, int offset, int length) {
        // length must be 10 to 18 so the leading part has 1 to 9 digits. For example, 12 digits
        // give the first 3 times 10^9 plus the last 9.
        int iLength = length - 9;
        return parseIntDigits(digitChars, offset           , iLength) * 1000000000L +
                parseIntDigits(digitChars, offset + iLength,          9);

    }

    // Parses exactly 19 digits.
    public static long parseNineteenDigits(char[] digitChars, int offset,
                                           boolean negative) {
        long result = 0;
        for (int i = 0; i < 19; i++) {
            // This overflows silently past Long.MAX_VALUE. For the negative limit, the 19 digits
            // of Long.MIN_VALUE wrap to MIN_VALUE, and negating leaves MIN_VALUE, which is
            // correct.
            result = result * 10 + (digitChars[offset + i] - '0');
        }
        return negative ? -result : result;
    }


    // Compares the digits against the absolute limit of the long range.
    public static boolean isOutOfLongRange(char[] digitChars, int offset, int length, boolean neg) {
        // Returns true when the digits fit in a long. Fewer than 19 digits always fit and more
        // never do. At exactly 19 the digits are compared one by one with the limit, and equality
        // counts as fitting.
        String max = neg ? LONG_MIN_ABS_STRING : LONG_MAX_STRING;
        int maxLen = max.length();
        if (length < maxLen) {
            return true;
        } else if (length > maxLen) {
            return false;
        }

        for (int i=0; i < maxLen; i++) {
            int diff = digitChars[offset + i] - max.charAt(i);

            if (diff != 0) {  // Not equal, easy
                // Remember, if neg, we're checking absolute values
                return diff < 0;
            }
        }
        // Equal to the limit
        return true;
    }

    /**
     * @param s               String holding a number
     * @param defaultIntValue interger to return if this does not look like an int
     * @return the value or the specified default
     */
    public static int toIntOrDefault(String s, int defaultIntValue) {
        if (s == null) {
            return defaultIntValue;
        }
        s = s.trim();
        int length = s.length();
        if (length == 0) {
            return defaultIntValue;
        }
        // Check for int symbols - sign
        int startPoint = 0;
        switch (s.charAt(0)) {
            case '-':
                startPoint = 1;
                break;
            case '+':
                // A '+' is stripped so the digit loop starts at 0. A '-' stays, and the loop skips
                // it through startPoint.
                s = s.substring(1);
                length = s.length();
                break;
        }
        // Check the rest of the string for onlyDigits
        for (int i = startPoint; i < length; i++) {
            char c = s.charAt(i);
            if (c > '9' || c < '0') {
                try {
                    // Any non-digit falls back to double parsing. The int cast truncates toward
                    // zero and clamps values beyond the int range to Integer.MIN_VALUE or
                    // Integer.MAX_VALUE.
                    return (int) DoubleParser.parseDouble(s);
                } catch (NumberFormatException ignored) {
                    return defaultIntValue;
                }
            }
        }

        try {
            // Only sign and digits reach this point. An overflowing value such as "3000000000", or
            // a lone "-", still fails and returns the default.
            return Integer.parseInt(s);
        } catch (NumberFormatException ignored) {
            return defaultIntValue;
        }
    }

    /**
     * Converts a string to a double
     *
     * @param s String holding a number
     * @return a double value
     * @param switchable whether to use {@link DoubleParser} instead of {@link Double#parseDouble}
     * @throws NumberFormatException if {@code s} is not a valid double.
     */
    public static double toDouble(String s, boolean switchable) throws NumberFormatException {
        return switchable ? DoubleParser.parseDouble(s) : Double.parseDouble(s);
    }

    /**
     * Converts a string to a BigDecimal
     *
     * @param s String holding a number
     * @return BigDecimal value
     * @throws NumberFormatException if {@code s} is not a valid BigDecimal.
     */
    public static BigDecimal toBigDecimal(String s, boolean switchable) throws NumberFormatException {
        return switchable ? BigDecimalParser.parse(s) : BigDecimalParser.parse(s.toCharArray(),
                s.length());
    }

    /**
     * Converts a string to a BigInteger
     *
     * @param s String holding a number
     * @return BigInteger value
     * @throws NumberFormatException if {@code s} is not a valid BigInteger.
     */
    public static BigInteger toBigInteger(String s, boolean switchable) throws NumberFormatException {
        return switchable ? BigIntegerParser.parseBigInteger(s) : new BigInteger(s);
    }
}
