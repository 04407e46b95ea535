/*
 * Stores a time span in one long. The low bit picks the unit (1 for milliseconds, 0 for
 * nanoseconds), and the other bits, read with an arithmetic shift, hold the signed amount. Two
 * reserved raw values mean positive and negative infinity. Conversions decode this layout through
 * TimeUnit, comparison orders raw values with a fix for mixed units, and toString prints day,
 * hour, minute and second parts.
 */
package o;

import kotlin.jvm.internal.Intrinsics;

public final class Duration implements Comparable {
    public static final Companion Companion = new Companion((byte) 0);
    /**
     * These raw values are treated as infinite: convertTo maps them to Long.MIN_VALUE and
     * Long.MAX_VALUE, and toString prints them as -Infinity and Infinity.
     */
    private static final long NEG_INFINITY;
    private static final long POS_INFINITY;
    public final long rawValue;

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte b) {
            this();
        }
    }

    @Override
    public final int compareTo(Object obj) {
        long j = ((Duration) obj).rawValue;
        long j2 = this.rawValue;
        // Raw order decides when the signs differ or both values share a unit bit. Otherwise the
        // result is the difference of the unit bits, negated for negative values, so a positive
        // millisecond value ranks above a positive nanosecond one.
        long j3 = j2 ^ j;
        if (j3 < 0 || (((int) j3) & 1) == 0) {
            return Intrinsics.compare(j2, j);
        }
        int i = (((int) j2) & 1) - (((int) j) & 1);
        return j2 < 0 ? -i : i;
    }

    private Duration(long j) {
        this.rawValue = j;
    }

    public static long normalize(long j) {
        ThreadLocalHolder.check();
        return j;
    }

    private static long convertTo(long j, DurationUnit durationUnit) {
        Intrinsics.checkNotNullParameter(durationUnit, "");
        if (j == POS_INFINITY) {
            return Long.MAX_VALUE;
        }
        if (j == NEG_INFINITY) {
            return Long.MIN_VALUE;
        }
        // Example: raw 2001 has low bit 1, so it holds 1000 milliseconds and converts to 1 in
        // SECONDS; TimeUnit.convert clamps results that would overflow.
        long j2 = j >> 1;
        // the low bit tells whether the value is kept in milliseconds or in nanoseconds
        DurationUnit sourceUnit = (((int) j) & 1) != 0 ? DurationUnit.MILLISECONDS : DurationUnit.NANOSECONDS;
        return durationUnit.timeUnit.convert(j2, sourceUnit.timeUnit);
    }

    public static final long toMillis(long j) {
        // Fast path: a finite millisecond value already holds the answer after the shift.
        if ((((int) j) & 1) == 1 && isFinite(j)) {
            return j >> 1;
        }
        return convertTo(j, DurationUnit.MILLISECONDS);
    }

    @Override
    public final String toString() {
        long j = this.rawValue;
        if (j == 0) {
            return "0s";
        }
        if (j == POS_INFINITY) {
            return "Infinity";
        }
        if (j == NEG_INFINITY) {
            return "-Infinity";
        }
        boolean isNegative = j < 0;
        StringBuilder sb2 = new StringBuilder();
        if (isNegative) {
            sb2.append('-');
        }
        // absolute value, keeping the unit bit
        if (j < 0) {
            // Example: -90000 ms is raw -179999; its low bit 1 plus -(-90000) shifted left gives
            // raw 180001, which is +90000 ms.
            j = (((int) j) & 1) + (-(j >> 1) << 1);
            ThreadLocalHolder.check();
        }
        // Each part comes from the absolute value, and hours, minutes and seconds keep only the
        // remainder within the next larger unit. Example: raw 180001 (90000 ms) gives 0 days, 0
        // hours, 1 minute, 30 seconds and 0 nanos, printed as "1m 30s".
        long days = convertTo(j, DurationUnit.DAYS);
        int hours = isFinite(j) ? (int) (convertTo(j, DurationUnit.HOURS) % 24) : 0;
        int minutes = isFinite(j) ? (int) (convertTo(j, DurationUnit.MINUTES) % 60) : 0;
        int seconds = isFinite(j) ? (int) (convertTo(j, DurationUnit.SECONDS) % 60) : 0;
        int nanos;
        if (isFinite(j)) {
            // Nanoseconds within the current second: the remainder of a nanosecond amount, or the
            // millisecond remainder times one million.
            nanos = (int) ((((int) j) & 1) != 1 ? (j >> 1) % 1000000000L : (j >> 1) % 1000L * 1000000L);
        } else {
            nanos = 0;
        }
        boolean z = days != 0;
        boolean z2 = hours != 0;
        boolean z3 = minutes != 0;
        boolean z4 = seconds != 0 || nanos != 0;
        int i7 = 0;
        if (z) {
            sb2.append(days);
            sb2.append('d');
            i7 = 1;
        }
        // A zero hour or minute is still printed when a larger part exists and a smaller non-zero
        // part follows, so 1 day 0 hours 5 minutes prints as "1d 0h 5m".
        if (z2 || (z && (z3 || z4))) {
            if (i7 > 0) {
                sb2.append(' ');
            }
            sb2.append(hours);
            sb2.append('h');
            i7++;
        }
        if (z3 || (z4 && (z2 || z))) {
            if (i7 > 0) {
                sb2.append(' ');
            }
            sb2.append(minutes);
            sb2.append('m');
            i7++;
        }
        if (z4) {
            if (i7 > 0) {
                sb2.append(' ');
            }
            // With no whole seconds and no larger parts, the fraction is shown in the largest
            // sub-second unit that fits; for example 1500000 nanos becomes "1.5ms".
            if (seconds == 0 && !z && !z2 && !z3) {
                if (nanos >= 1000000) {
                    appendFractionLeadingZeros(sb2, nanos / 1000000, nanos % 1000000, 6, "ms");
                } else if (nanos >= 1000) {
                    appendFractionLeadingZeros(sb2, nanos / 1000, nanos % 1000, 3, "us");
                } else {
                    sb2.append(nanos);
                    sb2.append("ns");
                }
            } else {
                appendFractionLeadingZeros(sb2, seconds, nanos, 9, "s");
            }
            i7++;
        }
        // Parentheses wrap the parts only when more than one was written, giving "-(1m 30s)" but
        // "-30s".
        if (isNegative && i7 > 1) {
            sb2.insert(1, '(').append(')');
        }
        String sb3 = sb2.toString();
        Intrinsics.checkNotNullExpressionValue(sb3, "");
        return sb3;
    }

    /**
     * Writes whole, then the fraction left-padded with zeros to width digits. Trailing zeros are
     * cut, and once three or more digits remain the kept length is rounded up to a multiple of
     * three. Example: 1 and 50000000 at width 9 give "1.05s", and 123400000 keeps six digits for
     * "1.123400s".
     */
    private static final void appendFractionLeadingZeros(StringBuilder sb, int whole, int fraction, int width, String unit) {
        sb.append(whole);
        if (fraction != 0) {
            sb.append('.');
            String valueOf = String.valueOf(fraction);
            Intrinsics.checkNotNullParameter((Object) valueOf, "");
            CharSequence digits = (CharSequence) valueOf;
            Intrinsics.checkNotNullParameter(digits, "");
            if (width < 0) {
                throw new IllegalArgumentException("Desired length " + width + " is less than zero.");
            }
            CharSequence padded;
            if (width <= digits.length()) {
                padded = digits.subSequence(0, digits.length());
            } else {
                StringBuilder padding = new StringBuilder(width);
                int zeros = width - digits.length();
                for (int k = 0; k < zeros; k++) {
                    padding.append('0');
                }
                padding.append(digits);
                padded = padding;
            }
            CharSequence fractionText = padded.toString();
            // index of the last non-zero digit
            int lastNonZero = -1;
            for (int k = fractionText.length() - 1; k >= 0; k--) {
                if (fractionText.charAt(k) != '0') {
                    lastNonZero = k;
                    break;
                }
            }
            int length = lastNonZero + 1;
            if (length < 3) {
                sb.append(fractionText, 0, length);
                Intrinsics.checkNotNullExpressionValue(sb, "");
            } else {
                sb.append(fractionText, 0, (lastNonZero + 3) / 3 * 3);
                Intrinsics.checkNotNullExpressionValue(sb, "");
            }
        }
        sb.append(unit);
    }

    public static final boolean isFinite(long j) {
        return !(j == POS_INFINITY || j == NEG_INFINITY);
    }

    @Override
    public final boolean equals(Object obj) {
        long j = this.rawValue;
        if (!(obj instanceof Duration)) {
            return false;
        }
        return j == ((Duration) obj).rawValue;
    }

    public static final Duration of(long j) {
        return new Duration(j);
    }

    public static final boolean isPositive(long j) {
        return j > 0;
    }

    @Override
    public final int hashCode() {
        long j = this.rawValue;
        // Folds the two 32-bit halves together, the same way Long.hashCode does.
        return (int) (j ^ (j >>> 32));
    }

    static {
        ThreadLocalHolder.check();
        ThreadLocalHolder.check();
        POS_INFINITY = Long.MAX_VALUE;
        ThreadLocalHolder.check();
        NEG_INFINITY = -9223372036854775805L;
    }
}
