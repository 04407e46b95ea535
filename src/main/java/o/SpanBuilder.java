/*
 * Builds a SpannableString by appending text pieces and recording span ranges against a growing
 * buffer, then applies all spans at once in build. SpanEntry objects are pooled: reset moves used
 * entries into the pool and clears the text, while append and addSpan take from the pool before
 * allocating. insert shifts the recorded ranges so they keep covering the same characters.
 */
package o;

import android.text.SpannableString;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

public final class SpanBuilder {

    public static final class SpanEntry {
        public int end;
        public Object span;
        public int start;

        /**
         * The byte argument is ignored and only reaches the private constructor.
         */
        SpanEntry(byte b) {
            this();
        }

        private SpanEntry() {
        }
    }

    public final ArrayList<SpanEntry> spans = new ArrayList<>();
    public final LinkedList<SpanEntry> pool = new LinkedList<>();

    public final StringBuilder text = new StringBuilder();

    public int counter;

    public final void reset() {
        // Keep up to 100 entries for reuse
        Iterator it = this.spans.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            SpanEntry spanEntry = (SpanEntry) it.next();
            if (this.pool.size() >= 100) {
                break;
            }
            this.pool.add(spanEntry);
        }
        this.spans.clear();
        this.counter = 0;
        this.text.setLength(0);
    }

    public final SpanBuilder append(CharSequence text, Object span) {
        SpanEntry entry = this.pool.poll();
        if (entry == null) {
            entry = new SpanEntry((byte) 0);
        }
        entry.span = span;
        entry.start = this.text.length();
        // The range covers exactly the appended characters. For example, appending "abc" to a
        // 4-character buffer records 4..7.
        entry.end = entry.start + text.length();
        this.spans.add(entry);
        this.text.append(text);
        return this;
    }

    public final SpanBuilder addSpan(Object span, int start, int end) {
        // Empty or reversed ranges are dropped. For example, start 5 and end 5 records nothing,
        // and no pooled entry is taken.
        if (end > start) {
            SpanEntry entry = this.pool.poll();
            if (entry == null) {
                entry = new SpanEntry((byte) 0);
            }
            entry.start = start;
            entry.end = end;
            entry.span = span;
            this.spans.add(entry);
        }
        return this;
    }

    public final SpannableString build() {
        SpannableString create = new SpannableString(this.text);
        Iterator it = this.spans.iterator();
        while (it.hasNext()) {
            SpanEntry spanEntry = (SpanEntry) it.next();
            try {
                // Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE. A range that falls outside the text is
                // skipped rather than failing the whole build.
                create.setSpan(spanEntry.span, spanEntry.start, spanEntry.end, 33);
            } catch (IndexOutOfBoundsException unused) {
            }
        }
        return create;
    }

    public final void insert(int i, CharSequence charSequence) {
        this.text.insert(i, charSequence);
        int length = charSequence.length();
        Iterator it = this.spans.iterator();
        while (it.hasNext()) {
            SpanEntry spanEntry = (SpanEntry) it.next();
            // A span starting after i moves by the inserted length, and one starting at or before
            // i but ending after it grows. For example, span 2..6 with 3 characters inserted at 4
            // becomes 2..9. A span ending exactly at i is unchanged.
            if (spanEntry.start > i) {
                spanEntry.start += length;
                spanEntry.end = length + spanEntry.end;
            } else if (spanEntry.end > i) {
                spanEntry.end += length;
            }
        }
    }
}
