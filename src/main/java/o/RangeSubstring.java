/*
 * Maps each index range to the text it covers in the captured sequence, returned as a String.
 */
package o;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Turns an index range into the matching substring.
 */
final class RangeSubstring extends Lambda implements Function1 {
    final CharSequence $this_splitToSequence;

    RangeSubstring(CharSequence sequence) {
        // Arity 1 for the Kotlin Lambda base.
        super(1);
        $this_splitToSequence = sequence;
    }

    @Override
    public final Object invoke(Object range) {
        SteppedRange indices = (IndexRange) range;
        Intrinsics.checkNotNullParameter(indices, "");
        CharSequence sequence = $this_splitToSequence;
        Intrinsics.checkNotNullParameter(sequence, "");
        Intrinsics.checkNotNullParameter(indices, "");
        // subSequence takes an exclusive end, so last + 1 keeps the closed range's final char:
        // first 2, last 4 on "abcdef" gives "cde".
        return sequence.subSequence(indices.first, indices.last + 1).toString();
    }
}
