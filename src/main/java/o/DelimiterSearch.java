/*
 * Finds the earliest place, at or after a start index, where any captured delimiter begins, and
 * reports it as a pair of that index and the delimiter's length. A case-sensitive search with
 * exactly one delimiter goes straight to indexOfString. Every other case walks the indices one by
 * one and tries the delimiters in list order at each. Both branches leave an index and delimiter
 * pair in match, which the tail reduces to index and length.
 */
package o;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Finds the first delimiter at or after a start index and yields its index and length, or null.
 */
final class DelimiterSearch extends Lambda implements BinaryFunction {
    /**
     * The delimiters are tried in this order at each index, so an earlier one wins over a later
     * one that starts at the same place.
     */
    final List<String> $delimitersList;
    final boolean $ignoreCase;

    DelimiterSearch(List<String> delimitersList, boolean ignoreCase) {
        // Arity 2 for the Kotlin Lambda base: the receiver text and the start index.
        super(2);
        $delimitersList = delimitersList;
        // Case is ignored when the caller asks for it.
        $ignoreCase = ignoreCase;
    }

    @Override
    public final Object invoke(Object receiver, Object start) {
        CharSequence sequence = (CharSequence) receiver;
        int startIndex = ((Number) start).intValue();
        Intrinsics.checkNotNullParameter(sequence, "");
        Collection<String> delimiters = $delimitersList;
        boolean ignoreCase = $ignoreCase;
        ValuePair result = null;
        ValuePair match;
        search: {
            // Only the case-sensitive single-delimiter case takes the plain substring search,
            // which is why false is passed as ignoreCase below.
            if (!ignoreCase && delimiters.size() == 1) {
                Iterable<String> iterable = delimiters;
                Intrinsics.checkNotNullParameter(iterable, "");
                String delimiter;
                if (iterable instanceof List) {
                    List<String> list = (List<String>) iterable;
                    Intrinsics.checkNotNullParameter(list, "");
                    int size = list.size();
                    if (size == 0) {
                        throw new NoSuchElementException("List is empty.");
                    }
                    if (size != 1) {
                        throw new IllegalArgumentException("List has more than one element.");
                    }
                    delimiter = list.get(0);
                } else {
                    Iterator<String> iterator = iterable.iterator();
                    if (!iterator.hasNext()) {
                        throw new NoSuchElementException("Collection is empty.");
                    }
                    delimiter = iterator.next();
                    if (iterator.hasNext()) {
                        throw new IllegalArgumentException("Collection has more than one element.");
                    }
                }
                // A negative result means no occurrence at or after startIndex, which becomes a
                // null match.
                int index = StringFunctions.indexOfString(sequence, delimiter, startIndex, false);
                if (index >= 0) {
                    match = new ValuePair<>(index, delimiter);
                } else {
                    match = null;
                }
            } else {
                // A negative start is clamped to 0 before the walk.
                SteppedRange indices = new IndexRange(startIndex < 0 ? 0 : startIndex, sequence.length());
                int index = indices.first;
                int last = indices.last;
                int step = indices.step;
                if (step > 0 && index <= last || step < 0 && last <= index) {
                    while (true) {
                        String found = null;
                        // The first delimiter that matches here is taken even if a longer one also
                        // would: with "a" before "ab" and text "xab", index 1 yields "a", length
                        // 1.
                        for (String delimiter : delimiters) {
                            boolean matches = sequence instanceof String
                                    ? StringFunctions.regionMatchesAt(delimiter, 0, (String) sequence, index,
                                            delimiter.length(), ignoreCase)
                                    : StringFunctions.regionMatches(delimiter, 0, sequence, index,
                                            delimiter.length(), ignoreCase);
                            if (matches) {
                                found = delimiter;
                                break;
                            }
                        }
                        if (found != null) {
                            match = new ValuePair<>(index, found);
                            // Leaving the labelled block skips the match = null below; a plain
                            // break would only leave the while loop and reach the line that clears
                            // match.
                            break search;
                        }
                        if (index == last) {
                            break;
                        }
                        index += step;
                    }
                }
                match = null;
            }
        }
        if (match != null) {
            Object first = match.first;
            // Only where the delimiter starts and how many chars it spans reach the caller: text
            // "a,b" with "," from 0 gives (1, 1).
            Integer length = ((String) match.second).length();
            result = new ValuePair<>(first, length);
        }
        return result;
    }
}
