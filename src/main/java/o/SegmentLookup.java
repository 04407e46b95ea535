/*
 * Finds which segment of a SegmentedByteString holds a given byte position by binary searching the
 * cumulative segment end offsets.
 */
package o;

import kotlin.jvm.internal.Intrinsics;

public final class SegmentLookup {
    private static int binarySearch(int[] values, int value, int fromIndex, int toIndex) {
        Intrinsics.checkNotNullParameter(values, "");
        int low = fromIndex;
        int high = toIndex - 1;
        while (low <= high) {
            // The unsigned shift keeps the midpoint correct even if low + high overflows int.
            int mid = (low + high) >>> 1;
            int midValue = values[mid];
            if (midValue < value) {
                low = mid + 1;
            } else {
                if (midValue <= value) {
                    return mid;
                }
                high = mid - 1;
            }
        }
        // On a miss it returns minus the insertion point minus one, so the insertion point can be
        // recovered with ~.
        return -low - 1;
    }

    public static final int segmentIndex(SegmentedByteString byteString, int pos) {
        Intrinsics.checkNotNullParameter(byteString, "");
        // Searches pos + 1 over only the first segments.length entries; with ends [3, 5], pos 2
        // finds 3 at index 0, while pos 3 misses 4 with insertion point 1 and maps to segment 1.
        int index = binarySearch(byteString.segmentEnds, pos + 1, 0, byteString.segments.length);
        return index < 0 ? ~index : index;
    }
}
