/*
 * Lazy sequence of IntRanges splitting the input into the pieces between matches found by a
 * supplied function. The function receives the input and a search index and returns a match index
 * and length, or null when nothing matches; each range runs from the end of the previous match to
 * just before the next, and a final range covers the tail. A positive limit caps the number of
 * ranges, the last one taking the rest of the input.
 */
package o;

import kotlin.jvm.internal.markers.KMappedMarker;
import kotlin.ranges.IntRange;
import kotlin.sequences.Sequence;
import java.util.Iterator;
import java.util.NoSuchElementException;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function2;

final class RegexMatchSequence implements Sequence<IntRange> {
    /**
     * Takes the input and a search index; returns (match index, match length), or null when no
     * match remains.
     */
    private final Function2<CharSequence, Integer, ValuePair<Integer, Integer>> getNextMatch;
    private final CharSequence input;
    /**
     * Maximum number of ranges when positive; zero or less means no cap.
     */
    private final int limit;
    private final int startIndex;

    public RegexMatchSequence(CharSequence input, int startIndex, int limit, Function2<? super CharSequence, ? super Integer, ValuePair<Integer, Integer>> getNextMatch) {
        Intrinsics.checkNotNull(input, "");
        Intrinsics.checkNotNull(getNextMatch, "");
        this.input = input;
        this.startIndex = startIndex;
        this.limit = limit;
        this.getNextMatch = (Function2<CharSequence, Integer, ValuePair<Integer, Integer>>) getNextMatch;
    }

    /**
     * Static accessors through which the inner iterator reads the owner's fields.
     */
    public static final CharSequence getInput(RegexMatchSequence regexMatchSequence) {
        return regexMatchSequence.input;
    }

    public static final Function2 getNextMatchFn(RegexMatchSequence regexMatchSequence) {
        return regexMatchSequence.getNextMatch;
    }

    public static final int getLimit(RegexMatchSequence regexMatchSequence) {
        return regexMatchSequence.limit;
    }

    public static final int getStartIndex(RegexMatchSequence regexMatchSequence) {
        return regexMatchSequence.startIndex;
    }

    /**
     * Three states: -1 means the next range is not computed yet, 1 means nextValue holds it, 0
     * means exhausted. hasNext and next both compute lazily, so repeated hasNext calls never skip
     * a range. For "a,b" with a match at 1 of length 1, it yields 0..0, then 2..2 once the
     * function returns null, then stops.
     */
    final class SearchIterator implements Iterator, KMappedMarker {
        private IntRange nextValue;
        /**
         * Counts ranges computed so far, compared against limit.
         */
        private int nextSearchIndex;
        private RegexMatchSequence owner;
        private int state;
        /**
         * Start of the range being built: the end of the last match, or the clamped start index.
         */
        private int currentStart;
        /**
         * Where the next search begins; -1 once the tail range has been produced, which ends
         * iteration.
         */
        private int searchIndex;

        SearchIterator(RegexMatchSequence regexMatchSequence) {
            this.owner = regexMatchSequence;
            this.state = -1;
            int startIndex = RegexMatchSequence.getStartIndex(regexMatchSequence);
            int length = RegexMatchSequence.getInput(regexMatchSequence).length();
            if (length < 0) {
                StringBuilder sb = new StringBuilder("Cannot coerce value to an empty range: maximum ");
                sb.append(length);
                sb.append(" is less than minimum ");
                sb.append(0);
                sb.append('.');
                throw new IllegalArgumentException(sb.toString());
            }
            // Clamps startIndex into 0..length: -3 becomes 0, and 10 on a 4-character input
            // becomes 4, leaving at most an empty tail range if nothing matches there.
            if (startIndex < 0) {
                startIndex = 0;
            } else if (startIndex > length) {
                startIndex = length;
            }
            this.currentStart = startIndex;
            this.searchIndex = startIndex;
        }

        private final void calculateNext() {
            int searchIndex = this.searchIndex;
            // The tail was already returned, so iteration is over.
            if (searchIndex < 0) {
                this.state = 0;
                this.nextValue = null;
                return;
            }
            // When the counter reaches limit, the tail from currentStart to the end is returned
            // without searching; with limit 2 the first call searches and the second returns the
            // rest.
            if (RegexMatchSequence.getLimit(this.owner) > 0) {
                this.nextSearchIndex++;
                if (this.nextSearchIndex >= RegexMatchSequence.getLimit(this.owner)) {
                    IntRange.Companion companion = IntRange.Companion;
                    int start = this.currentStart;
                    CharSequence input = RegexMatchSequence.getInput(this.owner);
                    Intrinsics.checkNotNull(input, "");
                    this.nextValue = new IntRange(start, input.length() - 1);
                    this.searchIndex = -1;
                    this.state = 1;
                    return;
                }
            }
            // Happens after an empty match at the very end; the tail, then empty, is returned
            // without calling the function.
            if (this.searchIndex > RegexMatchSequence.getInput(this.owner).length()) {
                IntRange.Companion companion2 = IntRange.Companion;
                int start = this.currentStart;
                CharSequence input2 = RegexMatchSequence.getInput(this.owner);
                Intrinsics.checkNotNull(input2, "");
                this.nextValue = new IntRange(start, input2.length() - 1);
                this.searchIndex = -1;
                this.state = 1;
                return;
            }
            ValuePair valuePair = (ValuePair) RegexMatchSequence.getNextMatchFn(this.owner).invoke(RegexMatchSequence.getInput(this.owner), Integer.valueOf(this.searchIndex));
            // No match: the range from currentStart to the last index closes the sequence.
            if (valuePair == null) {
                IntRange.Companion companion3 = IntRange.Companion;
                int start = this.currentStart;
                CharSequence input3 = RegexMatchSequence.getInput(this.owner);
                Intrinsics.checkNotNull(input3, "");
                this.nextValue = new IntRange(start, input3.length() - 1);
                this.searchIndex = -1;
            } else {
                int matchIndex = ((Number) valuePair.first).intValue();
                int matchLength = ((Number) valuePair.second).intValue();
                int start = this.currentStart;
                int step = 0;
                // The range ends one before the match; the MIN_VALUE check keeps matchIndex - 1
                // from overflowing.
                this.nextValue = matchIndex <= Integer.MIN_VALUE ? IntRange.Companion.getEMPTY() : new IntRange(start, matchIndex - 1);
                this.currentStart = matchIndex + matchLength;
                int nextStart = this.currentStart;
                // An empty match advances by one so the search cannot stall
                if (matchLength == 0) {
                    step = 1;
                }
                this.searchIndex = nextStart + step;
            }
            // Reached after both the match and no-match branches, since each stored a range.
            this.state = 1;
        }

        @Override
        public final boolean hasNext() {
            if (this.state == -1) {
                calculateNext();
            }
            return this.state == 1;
        }

        @Override
        public final Object next() {
            if (this.state == -1) {
                calculateNext();
            }
            // Hands out the cached range and resets state to -1 so the following call computes the
            // next one; once exhausted, throws NoSuchElementException.
            if (this.state != 0) {
                IntRange intRange = this.nextValue;
                Intrinsics.checkNotNull(intRange, "");
                this.nextValue = null;
                this.state = -1;
                return intRange;
            }
            throw new NoSuchElementException();
        }

        @Override
        public final void remove() {
            throw new UnsupportedOperationException("Operation is not supported for read-only collection");
        }
    }

    @Override
    public final Iterator<IntRange> iterator() {
        // Each call builds a new iterator with its own counters, starting again from startIndex.
        return new SearchIterator(this);
    }
}
