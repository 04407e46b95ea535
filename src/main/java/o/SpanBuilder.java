package o;

import android.text.SpannableString;
import android.text.Spanned;

import java.util.ArrayList;

/**
 * Builds a styled text piece by piece and is reused between rows: text is appended to
 * {@link #text}, spans are recorded with {@link #addSpan} over character ranges of it, and
 * {@link #build} makes the Spannable. {@link #cursor} is a free position callers keep (usually
 * the start of the piece they are appending).
 */
public final class SpanBuilder {

    /** One recorded span and its range in the text. */
    public static final class SpanRange {
        public Object span;
        public int start;
        public int end;
    }

    public final StringBuilder text = new StringBuilder();
    public final ArrayList<SpanRange> spans = new ArrayList<>();
    /** Ranges no longer in use, taken again by addSpan. */
    public final ArrayList<SpanRange> spanPool = new ArrayList<>();
    public int cursor;

    /** Empties the text and the spans so the builder can start over. */
    public final void reset() {
        text.setLength(0);
        for (SpanRange range : spans) {
            range.span = null;
            spanPool.add(range);
        }
        spans.clear();
        cursor = 0;
    }

    public final void addSpan(Object span, int start, int end) {
        SpanRange range = spanPool.isEmpty() ? new SpanRange() : spanPool.remove(spanPool.size() - 1);
        range.span = span;
        range.start = start;
        range.end = end;
        spans.add(range);
    }

    /**
     * Inserts s at index; spans at or after index move right with the text, and a span that
     * covers index grows by the inserted length.
     */
    public final void insert(int index, String s) {
        text.insert(index, s);
        int len = s.length();
        for (SpanRange range : spans) {
            if (range.start >= index) {
                range.start += len;
                range.end += len;
            } else if (range.end > index) {
                range.end += len;
            }
        }
    }

    public final SpannableString build() {
        SpannableString result = new SpannableString(text);
        for (SpanRange range : spans) {
            result.setSpan(range.span, range.start, range.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return result;
    }

    @Override
    public final String toString() {
        return text.toString();
    }
}
