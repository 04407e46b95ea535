/*
 * Turns a count in a given unit into a packed long whose low bit marks the storage unit, then
 * passes it to hd.e.
 */
package o;

import kotlin.jvm.internal.Intrinsics;

public final class DurationConversions {
    public static final long durationOf(int i, hca durationUnit) {
        Intrinsics.checkNotNullParameter(durationUnit, "");
        // Units ordered at or before SECONDS take the direct path: 3 SECONDS becomes 3,000,000,000
        // ns, which is shifted to 6,000,000,000 with low bit 0. Later units go through the range
        // check in toDurationScaled.
        if (durationUnit.compareTo(hca.SECONDS) <= 0) {
            hca durationUnit2 = hca.NANOSECONDS;
            Intrinsics.checkNotNullParameter(durationUnit, "");
            Intrinsics.checkNotNullParameter(durationUnit2, "");
            return hd.e(durationUnit2.timeUnit.convert(i, durationUnit.timeUnit) << 1);
        }
        return toDurationScaled(i, durationUnit);
    }

    // Values that fit in nanoseconds are stored as such; others in milliseconds with the low bit set.
    public static final long toDurationScaled(long j, hca durationUnit) {
        long j2;
        Intrinsics.checkNotNullParameter(durationUnit, "");
        hca durationUnit2 = hca.NANOSECONDS;
        Intrinsics.checkNotNullParameter(durationUnit2, "");
        Intrinsics.checkNotNullParameter(durationUnit, "");
        // The fixed nanosecond limit, converted into the caller's unit; values within plus or
        // minus this bound are kept as nanoseconds.
        long convert = durationUnit.timeUnit.convert(4611686018426999999L, durationUnit2.timeUnit);
        if ((-convert) <= j && j <= convert) {
            hca durationUnit3 = hca.NANOSECONDS;
            Intrinsics.checkNotNullParameter(durationUnit, "");
            Intrinsics.checkNotNullParameter(durationUnit3, "");
            j2 = durationUnit3.timeUnit.convert(j, durationUnit.timeUnit) << 1;
        } else {
            hca durationUnit4 = hca.MILLISECONDS;
            Intrinsics.checkNotNullParameter(durationUnit, "");
            Intrinsics.checkNotNullParameter(durationUnit4, "");
            // Out-of-range values are converted to milliseconds, passed with the bounds
            // ±4611686018427387903 through setMax.a, and then shifted with the low bit set to 1.
            j2 = (setMax.a(durationUnit4.timeUnit.convert(j, durationUnit.timeUnit), -4611686018427387903L, 4611686018427387903L) << 1) + 1;
        }
        return hd.e(j2);
    }
}
