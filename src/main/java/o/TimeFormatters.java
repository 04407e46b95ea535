/*
 * Holds the application context and four lazily built text extractors for list entries, each made
 * in its holder's create() and handed this instance so it can reach appContext.
 */
package o;

import android.content.Context;

public final class TimeFormatters {
    /**
     * Static slot for a shared instance; this class never assigns it.
     */
    public static TimeFormatters instance;

    /**
     * Read by AbsoluteDateFormatter when formatting dates.
     */
    final Context appContext;
    /**
     * Each formatter is built in create() and receives this instance to reach appContext.
     */
    public final LazyHolder<ListEntry.TextExtractor> relativeTimeSpan = new LazyHolder() {
        @Override
        public final Object create() {
            final TimeFormatters formatters = TimeFormatters.this;
            return new RelativeTimeSpanFormatter(formatters);
        }
    };
    private final LazyHolder<ListEntry.TextExtractor> iconTag = new LazyHolder() {
        @Override
        public final Object create() {
            final TimeFormatters formatters = TimeFormatters.this;
            return new IconFormatter(formatters);
        }
    };
    public final LazyHolder<ListEntry.TextExtractor> dateTimeFormatter = new LazyHolder() {
        @Override
        public final Object create() {
            final TimeFormatters formatters = TimeFormatters.this;
            return new AbsoluteDateFormatter(formatters);
        }
    };
    private final LazyHolder<ListEntry.TextExtractor> relativeTime = new LazyHolder() {
        @Override
        public final Object create() {
            final TimeFormatters formatters = TimeFormatters.this;
            return new RelativeTimeFormatter(formatters);
        }
    };

    public TimeFormatters(final Context pAppContext) {
        // Keeps the application context rather than the given one, so the extractors reach a
        // context that lasts as long as the app.
        appContext = pAppContext.getApplicationContext();
    }
}
