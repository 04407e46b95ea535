package o;

import android.text.format.DateUtils;

final class AbsoluteDateFormatter extends ListItem.TextExtractor {
    private TimeFormatters outer;

    AbsoluteDateFormatter(final TimeFormatters formatters) {
        outer = formatters;
    }

    @Override
    public final CharSequence extractText(final ListItem source) {
        Object uT = null;

        // Any other item type yields null.
        if (source instanceof ListItem.TimestampedItem) {
            // serial holds seconds
            uT = DateUtils.formatDateTime(
                outer.appContext, ((ListItem.TimestampedItem) source).serial * 1000L,
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_WEEKDAY);
        }

        return (CharSequence) uT;
    }
}
