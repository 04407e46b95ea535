package o;

import android.content.Context;

public final class TimeFormatters {
    /**
     * Never assigned in this class.
     */
    public static TimeFormatters instance;

    final Context appContext;
    /**
     * Each formatter is built in compute() and receives this instance to reach appContext.
     */
    public final LazyRef<ListEntry.TextExtractor> relativeTimeSpan = new LazyRef() {
        @Override
        public final Object compute() {
            final TimeFormatters formatters = TimeFormatters.this;
            return new RelativeTimeSpanFormatter(formatters);
        }
    };
    private final LazyRef<ListEntry.TextExtractor> iconTag = new LazyRef() {
        @Override
        public final Object compute() {
            final TimeFormatters formatters = TimeFormatters.this;
            return new IconFormatter(formatters);
        }
    };
    public final LazyRef<ListEntry.TextExtractor> dateTimeFormatter = new LazyRef() {
        @Override
        public final Object compute() {
            final TimeFormatters formatters = TimeFormatters.this;
            return new AbsoluteDateFormatter(formatters);
        }
    };
    private final LazyRef<ListEntry.TextExtractor> relativeTime = new LazyRef() {
        @Override
        public final Object compute() {
            final TimeFormatters formatters = TimeFormatters.this;
            return new RelativeTimeFormatter(formatters);
        }
    };

    public TimeFormatters(final Context pAppContext) {
        // Keeps the application context, so holding this object does not hold on to the caller's
        // Activity.
        appContext = pAppContext.getApplicationContext();
    }
}
