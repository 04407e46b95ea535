/*
 * Turns a thread entry's lastModified milliseconds into a span relative to the current time, such
 * as a number of minutes or days ago; other entries give null.
 */
package o;

import android.text.format.DateUtils;

final class RelativeTimeFormatter extends ListEntry.TextExtractor {
    private TimeFormatters outer;

    RelativeTimeFormatter(final TimeFormatters formatters) {
        outer = formatters;
    }

    @Override
    public final CharSequence extractText(final ListEntry source) {
        Object uT = null;

        if (source instanceof ListEntry.ThreadEntry) {
            uT = DateUtils.getRelativeTimeSpanString(((ListEntry.ThreadEntry) source).lastModified);
        }

        return (CharSequence) uT;
    }
}
