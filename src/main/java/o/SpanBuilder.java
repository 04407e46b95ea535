package o;

import android.text.SpannableString;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * Collects text and span ranges, then builds a SpannableString. Entries are recycled through pool.
 */
public final class SpanBuilder {

    public static final class SpanEntry {
        public int end;
        public Object span;
        public int start;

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

    /**
     * At most 100 entries are kept; the rest are dropped.
     */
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

    /**
     * The span covers exactly the appended text. Example: with 4 chars already present, appending
     * "abc" gives range 4..7.
     */
    public final SpanBuilder append(CharSequence charSequence, Object obj) {
        SpanEntry poll = this.pool.poll();
        if (poll == null) {
            poll = new SpanEntry((byte) 0);
        }
        poll.span = obj;
        poll.start = this.text.length();
        poll.end = poll.start + charSequence.length();
        this.spans.add(poll);
        this.text.append(charSequence);
        return this;
    }

    public final SpanBuilder addSpan(Object obj, int i, int i2) {
        // Empty or inverted ranges are ignored.
        if (i2 > i) {
            SpanEntry poll = this.pool.poll();
            if (poll == null) {
                poll = new SpanEntry((byte) 0);
            }
            poll.start = i;
            poll.end = i2;
            poll.span = obj;
            this.spans.add(poll);
        }
        return this;
    }

    public final SpannableString build() {
        SpannableString create = new SpannableString(this.text);
        Iterator it = this.spans.iterator();
        while (it.hasNext()) {
            SpanEntry spanEntry = (SpanEntry) it.next();
            try {
                // 33 is SPAN_EXCLUSIVE_EXCLUSIVE. A range outside the text is skipped silently.
                create.setSpan(spanEntry.span, spanEntry.start, spanEntry.end, 33);
            } catch (IndexOutOfBoundsException unused) {
            }
        }
        return create;
    }

    /**
     * Spans starting after i shift along with the text. A span that starts at or before i and ends
     * after it grows. Example: span 2..5 with 3 chars inserted at 2 becomes 2..8.
     */
    public final void insert(int i, CharSequence charSequence) {
        this.text.insert(i, charSequence);
        int length = charSequence.length();
        Iterator it = this.spans.iterator();
        while (it.hasNext()) {
            SpanEntry spanEntry = (SpanEntry) it.next();
            if (spanEntry.start > i) {
                spanEntry.start += length;
                spanEntry.end = length + spanEntry.end;
            } else if (spanEntry.end > i) {
                spanEntry.end += length;
            }
        }
    }
}
