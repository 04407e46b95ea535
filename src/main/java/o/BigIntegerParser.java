/*
 * Parses an optionally signed run of decimal digits from a CharSequence into a BigInteger. Inputs
 * of up to 18 digits are built up in a long, eight digits at a time. Longer ones have their
 * leading zeros stripped and go to dispenseReportImpl.c. Arithmetic overflow is reported as a
 * NumberFormatException, with the original error kept as its cause.
 */
package o;

import java.math.BigInteger;

final class BigIntegerParser extends addExtraProperties {
    public final BigInteger parseBigInteger(CharSequence charSequence, int end) throws NumberFormatException {
        try {
            // OR-ing the two values gives a negative result if either end is negative or end
            // exceeds the length, so one test catches both; e.g. length 5, end 7 gives -2 | 7,
            // which is negative.
            if ((charSequence.length() - end | end) < 0) {
                throw new IllegalArgumentException("offset < 0 or length > str.length");
            }
            char charAt = charSequence.charAt(0);
            boolean negative = charAt == '-';
            int from;
            if (negative || charAt == '+') {
                // A bare sign such as "-" with end 1 is rejected here rather than being parsed as
                // zero.
                if (1 >= end || charSequence.charAt(1) == 0) {
                    throw new NumberFormatException("illegal syntax");
                }
                from = 1;
            } else {
                from = 0;
            }
            int numDigits = end - from;
            BigInteger result;
            // Up to 18 digits always fit in a long, whose maximum is about 9.22e18, so only longer
            // inputs need the BigInteger path.
            if (numDigits > 18) {
                // skip leading zeros before parsing the long form
                while (from < end && charSequence.charAt(from) == '0') {
                    from++;
                }
                // Length limit checked after zeros are stripped, so many leading zeros alone do
                // not exceed it.
                if (end - from > 646456993) {
                    throw new NumberFormatException("value exceeds limits");
                }
                result = dispenseReportImpl.c(charSequence, from, end, getDeniedOmSdkVersionList.e(from, end), 400);
                if (negative) {
                    return result.negate();
                }
                return result;
            }
            // The first chunk takes numDigits mod 8 digits so the rest divides into whole
            // eight-digit groups; for 11 digits, 3 are read first and then one group of 8.
            int pos = (numDigits & 7) + from;
            long value = getWorkingDirContent.d(charSequence, from, pos);
            // Bad chunks are only recorded, and the single check after the loop rejects the input.
            boolean valid = value >= 0;
            while (pos < end) {
                int digits = getWorkingDirContent.a(charSequence, pos);
                valid &= digits >= 0;
                // Multiplying by 10^8 appends the next eight digits; e.g. 123 followed by 45678901
                // gives 12345678901.
                value = (value * 100000000L) + digits;
                pos += 8;
            }
            if (!valid) {
                throw new NumberFormatException("illegal syntax");
            }
            result = BigInteger.valueOf(negative ? -value : value);
            return result;
        } catch (ArithmeticException e) {
            NumberFormatException exception = new NumberFormatException("value exceeds limits");
            exception.initCause(e);
            throw exception;
        }
    }
}
