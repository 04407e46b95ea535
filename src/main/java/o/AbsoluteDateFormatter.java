/*
 * Formats a thread entry's serial field as a calendar date that shows weekday, date and year,
 * using the application context from TimeFormatters; for any other kind of list entry it returns
 * null.
 */
package o;

import android.text.format.DateUtils;

final class AbsoluteDateFormatter extends ListEntry.TextExtractor {
    private TimeFormatters outer;

    AbsoluteDateFormatter(final TimeFormatters formatters) {
        outer = formatters;
    }

    @Override
    public final CharSequence extractText(final ListEntry source) {
        Object uT = null;

        if (source instanceof ListEntry.ThreadEntry) {
            // serial holds seconds
            uT = DateUtils.formatDateTime(
                outer.appContext, ((ListEntry.ThreadEntry) source).serial * 1000L,
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_WEEKDAY);
        }

        return (CharSequence) uT;
    }
}
