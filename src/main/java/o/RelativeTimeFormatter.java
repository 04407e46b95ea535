package o;

import android.text.format.DateUtils;

final class RelativeTimeFormatter extends ListItem.TextExtractor {
    private TimeFormatters outer;

    RelativeTimeFormatter(final TimeFormatters formatters) {
        outer = formatters;
    }

    @Override
    public final CharSequence extractText(final ListItem source) {
        Object uT = null;

        if (source instanceof ListItem.TimestampedItem) {
            // lastModified is in milliseconds and is compared with the current time at the call.
            uT = DateUtils.getRelativeTimeSpanString(((ListItem.TimestampedItem) source).lastModified);
        }

        return (CharSequence) uT;
    }
}
