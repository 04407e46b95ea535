/*
 * Kotlin-style string helpers over CharSequence: cutting around delimiters, prefix removal, region
 * comparison, forward and backward searches, splitting, line sequences, trimming and blank checks.
 * The searches share one pattern: a case-sensitive search on a String goes to the java.lang.String
 * method, and anything else scans position by position with CharsKt.equals. indexOfInternal is the
 * general engine behind indexOfString and contains. Each method fails fast on a null argument
 * through Intrinsics, and -1 means not found.
 */
package o;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.ArraysKt;
import kotlin.ranges.IntProgression;
import kotlin.ranges.IntRange;
import kotlin.sequences.Sequence;
import kotlin.text.CharsKt;
import kotlin.text.StringsKt;
import kotlin.jvm.functions.Function1;

public class StringUtils
{
    /**
     * Returns the part before the first delimiter, or all of str when the delimiter is absent;
     * "key=value" with "=" gives "key".
     */
    public static String substringBefore(String str, String delimiter)
    {
        Intrinsics.checkNotNullParameter((Object)str, "");
        Intrinsics.checkNotNullParameter((Object)delimiter, "");
        Intrinsics.checkNotNullParameter((Object)str, "");
        int index = StringsKt.indexOf(str, delimiter, 0, false);
        if (index != -1) {
            str = str.substring(0, index);
            Intrinsics.checkNotNullExpressionValue(str, "");
        }
        return str;
    }

    /**
     * Returns what follows the first delimiter: "a=b=c" with "=" finds index 1 and returns "b=c".
     * With no delimiter, missingDelimiterValue is returned unchanged.
     */
    public static final String substringAfter(String str, String delimiter, String missingDelimiterValue)
    {
        Intrinsics.checkNotNullParameter((Object)str, "");
        Intrinsics.checkNotNullParameter((Object)delimiter, "");
        Intrinsics.checkNotNullParameter((Object)missingDelimiterValue, "");
        int index = StringsKt.indexOf(str, delimiter, 0, false);
        if (index != -1) {
            missingDelimiterValue = str.substring(index + delimiter.length(), str.length());
            Intrinsics.checkNotNullExpressionValue(missingDelimiterValue, "");
        }
        return missingDelimiterValue;
    }

    public static final String substringAfterLast(String str, char delimiter, String missingDelimiterValue)
    {
        Intrinsics.checkNotNullParameter((Object)str, "");
        Intrinsics.checkNotNullParameter((Object)missingDelimiterValue, "");
        CharSequence charSequence = str;
        Intrinsics.checkNotNullParameter(charSequence, "");
        // Searches for the last occurrence of the given delimiter.
        int index = StringsKt.lastIndexOf(charSequence, delimiter, charSequence.length() - 1, false);
        if (index != -1) {
            // Adding 1 skips the delimiter itself. For "a.b.c" and '.' the last dot is at 3, so "c"
            // is returned.
            int endIndex = index + 1;
            missingDelimiterValue = str.substring(endIndex, str.length());
            Intrinsics.checkNotNullExpressionValue(missingDelimiterValue, "");
        }
        // With no delimiter, or an empty str whose search starts at -1, missingDelimiterValue
        // comes back unchanged.
        return missingDelimiterValue;
    }

    public static final String removePrefix(String str, CharSequence prefix)
    {
        Intrinsics.checkNotNullParameter((Object)str, "");
        Intrinsics.checkNotNullParameter(prefix, "");
        CharSequence charSequence = str;
        Intrinsics.checkNotNullParameter(charSequence, "");
        Intrinsics.checkNotNullParameter(prefix, "");
        boolean startsWith;
        // Two Strings use the library startsWith; any other pairing compares the region char by
        // char.
        if (charSequence instanceof String && prefix instanceof String) {
            startsWith = StringsKt.startsWith((String)charSequence, (String)prefix, false);
        } else {
            startsWith = StringsKt.regionMatches(charSequence, 0, prefix, 0, prefix.length(), false);
        }
        if (startsWith) {
            // Reached only on a match, so prefix is no longer than str and the index is in range:
            // "v1.2" minus "v" gives "1.2".
            str = str.substring(prefix.length());
            Intrinsics.checkNotNullExpressionValue(str, "");
        }
        return str;
    }

    public static final boolean regionMatches(CharSequence $this$regionMatches, int thisOffset, CharSequence other, int otherOffset, int length, boolean ignoreCase)
    {
        Intrinsics.checkNotNullParameter($this$regionMatches, "");
        Intrinsics.checkNotNullParameter(other, "");
        // Bad offsets or a length that overruns either side give false, not an exception: for
        // "abc", thisOffset 2 and length 2, 2 > 3 - 2, so false. A length of 0 with valid offsets
        // matches.
        if ((otherOffset < 0) || (thisOffset < 0) || (thisOffset > $this$regionMatches
                .length() - length) || (otherOffset > other.length() - length)) {
            return false;
        }
        for (int index = 0; index < length; index++) {
            if (!CharsKt.equals($this$regionMatches.charAt(thisOffset + index), other
                    .charAt(otherOffset + index), ignoreCase)) {
                return false;
            }
        }
        return true;
    }

    public static final int indexOfAny(CharSequence $this$indexOfAny, char[] chars, int startIndex, boolean ignoreCase)
    {
        Intrinsics.checkNotNullParameter($this$indexOfAny, "");
        Intrinsics.checkNotNullParameter(chars, "");
        // One case-sensitive char in a String goes to String.indexOf, which treats a negative
        // start as 0 and a start past the end as not found.
        if ((!ignoreCase) && (chars.length == 1) && (($this$indexOfAny instanceof String))) {
            char char0 = ArraysKt.single(chars);
            return ((String)$this$indexOfAny).indexOf(char0, startIndex);
        }
        if (startIndex < 0) {
            startIndex = 0;
        }
        Intrinsics.checkNotNullParameter($this$indexOfAny, "");
        // An empty sequence gives last = -1, so the scan is skipped and -1 returned; an empty
        // chars array never matches.
        int last = $this$indexOfAny.length() - 1;
        if (startIndex <= last) {
            for (;;) {
                char currentChar = $this$indexOfAny.charAt(startIndex);
                // The result is the first position holding any of the chars, not the position of
                // the first array char: "a-b_c" with {'_', '-'} gives 1.
                for (char c : chars) {
                    if (CharsKt.equals(c, currentChar, ignoreCase))
                    {
                        return startIndex;
                    }
                }
                if (startIndex == last) {
                    break;
                }
                startIndex++;
            }
        }
        return -1;
    }

    /**
     * Searches for other over a clamped range; last selects a backward walk from startIndex down
     * to endIndex. Returns the first index tried where other fits and matches, or -1.
     */
    public static final int indexOfInternal(CharSequence $this$indexOfInternal, CharSequence other, int startIndex, int endIndex, boolean ignoreCase, boolean last)
    {
        IntProgression indices;
        if (last) {
            Intrinsics.checkNotNullParameter($this$indexOfInternal, "");
            int lastIndex = $this$indexOfInternal.length() - 1;
            if (startIndex > lastIndex) {
                startIndex = lastIndex;
            }
            if (endIndex < 0) {
                endIndex = 0;
            }
            IntProgression.Companion companion = IntProgression.Companion;
            // Backward range with step -1, after clamping startIndex to the last char and endIndex
            // to 0.
            indices = companion.fromClosedRange(startIndex, endIndex, -1);
        } else {
            if (startIndex < 0) {
                startIndex = 0;
            }
            int length = $this$indexOfInternal.length();
            // The forward range is closed and may reach length itself, a position where only an
            // empty other can match.
            indices = new IntRange(startIndex, endIndex > length ? length : endIndex);
        }
        if (($this$indexOfInternal instanceof String) && (other instanceof String))
        {
            int index = indices.getFirst();
            int lastValue = indices.getLast();
            int step = indices.getStep();
            if ((step > 0 && index <= lastValue) || (step < 0 && lastValue <= index)) {
                // Each index is tested until one matches or lastValue has been tried. In "abcabc",
                // "bc" forward from 0 stops at 1; backward from 5 tries 5, where only "c" is left,
                // then 4, which matches.
                for (; !StringsKt.regionMatches((String)other, 0, (String)$this$indexOfInternal, index, other
                        .length(), ignoreCase); index += step) {
                    if (index == lastValue) {
                        return -1;
                    }
                }
                return index;
            }
        }
        else
        {
            int index = indices.getFirst();
            int lastValue = indices.getLast();
            int step = indices.getStep();
            if ((step > 0 && index <= lastValue) || (step < 0 && lastValue <= index)) {
                for (; !StringsKt.regionMatches(other, 0, $this$indexOfInternal, index, other
                        .length(), ignoreCase); index += step) {
                    if (index == lastValue) {
                        return -1;
                    }
                }
                return index;
            }
        }
        return -1;
    }

    public static final int indexOfChar(CharSequence $this$indexOf, char c, int startIndex, boolean ignoreCase)
    {
        Intrinsics.checkNotNullParameter($this$indexOf, "");
        if ((!ignoreCase) && ($this$indexOf instanceof String)) {
            return ((String)$this$indexOf).indexOf(c, startIndex);
        }
        // Any other case goes through the one-char form of indexOfAny so ignoreCase is honoured.
        return StringsKt.indexOfAny($this$indexOf, new char[] { c }, startIndex, ignoreCase);
    }

    public static final int indexOfString(CharSequence $this$indexOf, String string, int startIndex, boolean ignoreCase)
    {
        Intrinsics.checkNotNullParameter($this$indexOf, "");
        Intrinsics.checkNotNullParameter((Object)string, "");
        // A case-sensitive search in a String uses String.indexOf; everything else runs
        // indexOfInternal forward up to the text length.
        if ((!ignoreCase) && (($this$indexOf instanceof String))) {
            return ((String)$this$indexOf).indexOf(string, startIndex);
        }
        return o.StringUtils.indexOfInternal($this$indexOf, string, startIndex, $this$indexOf
                .length(), ignoreCase, false);
    }

    public static final int lastIndexOfChar(CharSequence $this$lastIndexOfAny, char c, int startIndex, boolean ignoreCase)
    {
        Intrinsics.checkNotNullParameter($this$lastIndexOfAny, "");
        if ((!ignoreCase) && ($this$lastIndexOfAny instanceof String)) {
            return ((String)$this$lastIndexOfAny).lastIndexOf(c, startIndex);
        }
        char[] chars = new char[] { c };
        Intrinsics.checkNotNullParameter($this$lastIndexOfAny, "");
        Intrinsics.checkNotNullParameter(chars, "");
        if ((!ignoreCase) && ($this$lastIndexOfAny instanceof String)) {
            char char0 = ArraysKt.single(chars);
            return ((String)$this$lastIndexOfAny).lastIndexOf(char0, startIndex);
        }
        Intrinsics.checkNotNullParameter($this$lastIndexOfAny, "");
        int last = $this$lastIndexOfAny.length() - 1;
        if (startIndex > last) {
            startIndex = last;
        }
        // A start past the end is clamped: "a.b.c" with '.', start 10 and ignoreCase true scans
        // from 4 and returns 3. A negative start skips the loop and gives -1.
        for (; startIndex >= 0; startIndex--)
        {
            char currentChar = $this$lastIndexOfAny.charAt(startIndex);
            // Runs once, comparing the single char held in chars.
            for (int index = 0; index <= 0; index++) {
                if (CharsKt.equals(chars[index], currentChar, ignoreCase))
                {
                    return startIndex;
                }
            }
        }
        return -1;
    }

    public static final boolean contains(CharSequence $this$contains, CharSequence other, boolean ignoreCase)
    {
        Intrinsics.checkNotNullParameter($this$contains, "");
        Intrinsics.checkNotNullParameter(other, "");
        // A String needle goes through the library indexOf; any other needle uses indexOfInternal
        // over the whole receiver. Any index of 0 or more means found.
        if ((other instanceof String)) {
            return StringsKt.indexOf($this$contains, (String)other, 0, ignoreCase) >= 0;
        }
        return o.StringUtils.indexOfInternal($this$contains, other, 0, $this$contains.length(), ignoreCase, false) >= 0;
    }

    public static boolean containsChar(CharSequence $this$contains, char c)
    {
        Intrinsics.checkNotNullParameter($this$contains, "");
        // Always case-sensitive.
        return StringsKt.indexOf($this$contains, c, 0, false) >= 0;
    }

    // Splits on the first delimiter only.
    public static List split(CharSequence $this$split, char[] delimiters)
    {
        Intrinsics.checkNotNullParameter($this$split, "");
        Intrinsics.checkNotNullParameter(delimiters, "");
        int i = delimiters.length;
        // An empty delimiters array fails here with ArrayIndexOutOfBoundsException.
        String delimiter = String.valueOf(delimiters[0]);
        int index = StringsKt.indexOf($this$split, delimiter, 0, false);
        if (index != -1)
        {
            AbstractCollection result = new ArrayList<>(10);
            int startIndex = 0;
            do
            {
                // Adjacent and trailing delimiters keep empty pieces: "a,,b," with ',' gives "a",
                // "", "b" and "", the last one added after the loop.
                result.add($this$split.subSequence(startIndex, index).toString());
                startIndex = delimiter.length() + index;
                index = StringsKt.indexOf($this$split, delimiter, startIndex, false);
            } while (index != -1);
            result.add($this$split.subSequence(startIndex, $this$split.length()).toString());
            return (List)result;
        }
        // With no delimiter the result is a one-element list holding the whole text;
        // Collections.singletonList is immutable, unlike the ArrayList above.
        List list = Collections.singletonList($this$split.toString());
        Intrinsics.checkNotNullExpressionValue(list, "");
        return list;
    }

    public static final Sequence<String> lines(CharSequence $this$lines)
    {
        Intrinsics.checkNotNullParameter($this$lines, "");
        // "\r\n" comes first so a CRLF ends one line instead of leaving an empty line between "\r"
        // and "\n": "a\r\nb" gives "a" and "b".
        String[] delimiters = { "\r\n", "\n", "\r" };
        Intrinsics.checkNotNullParameter($this$lines, "");
        Intrinsics.checkNotNullParameter(delimiters, "");
        Intrinsics.checkNotNullParameter(delimiters, "");
        // Case-sensitive, and a limit of 0 means no limit; the sequence is lazy and splits only as
        // it is iterated.
        return StringsKt.splitToSequence($this$lines, delimiters, false, 0);
    }

    public static final CharSequence trim(CharSequence $this$trim)
    {
        Intrinsics.checkNotNullParameter($this$trim, "");

        int i = 0;
        int last = $this$trim.length() - 1;
        boolean startFound = false;
        // Phase one moves i past leading whitespace; once a non-space char is seen, phase two
        // moves last back past trailing whitespace.
        while (i <= last)
        {
            char c;
            if (!startFound) {
                c = $this$trim.charAt(i);
            } else {
                c = $this$trim.charAt(last);
            }
            boolean isSpace;
            // A char counts as space if isWhitespace or isSpaceChar holds, so the no-break space
            // U+00A0 is trimmed too.
            if ((!Character.isWhitespace(c)) && (!Character.isSpaceChar(c))) {
                isSpace = false;
            } else {
                isSpace = true;
            }
            if (!startFound) {
                if (!isSpace) {
                    startFound = true;
                } else {
                    i++;
                }
            }
            else
            {
                if (!isSpace) {
                    break;
                }
                last--;
            }
        }
        // "  ab  " ends with i = 2 and last = 3 and returns "ab"; an all-space text ends with i
        // equal to its length, giving an empty sequence.
        return $this$trim.subSequence(i, last + 1);
    }

    public static final boolean isBlank(CharSequence $this$isBlank)
    {
        Intrinsics.checkNotNullParameter($this$isBlank, "");
        // Returns false at the first char that is neither kind of space; an empty sequence counts
        // as blank.
        boolean result = false;
        for (int index = 0; index < $this$isBlank.length(); index++) {
            char currentChar = $this$isBlank.charAt(index);
            if ((!Character.isWhitespace(currentChar)) && (!Character.isSpaceChar(currentChar))) {
                return result;
            }
        }
        result = true;
        return result;
    }
}
