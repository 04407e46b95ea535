/*
 * Formats a thread entry's lastModified time as a span relative to the timestamp value rather than
 * the clock, returning null for other entries. Each call stores the formatted time in
 * currentCalendar and then swaps the two calendars, so previousCalendar holds the most recent
 * entry's time.
 */
package o;

import android.text.format.DateUtils;

import java.util.Calendar;

final class RelativeTimeSpanFormatter extends ListEntry.TextExtractor {
    private TimeFormatters outer;
    private int flags;
    private CharSequence lastText;
    private Calendar currentCalendar = Calendar.getInstance();
    private Calendar previousCalendar = Calendar.getInstance();

    RelativeTimeSpanFormatter(final TimeFormatters formatters) {
        outer = formatters;
    }

    @Override
    public final CharSequence extractText(final ListEntry source) {
        if (source instanceof ListEntry.ThreadEntry) {
            final long s = ((ListEntry.ThreadEntry) source).lastModified;
            final long t = timestamp;
            currentCalendar.setTimeInMillis(s);

            // Minute resolution means spans shorter than a minute are never given in seconds.
            final CharSequence seq = DateUtils.getRelativeTimeSpanString(s, timestamp, DateUtils.MINUTE_IN_MILLIS, 524310);
            lastText = seq;

            // swap the calendars
            final Calendar c = previousCalendar;
            previousCalendar = currentCalendar;
            currentCalendar = c;

            return seq;
        }

        return null;
    }
}
