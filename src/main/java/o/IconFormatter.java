package o;

final class IconFormatter extends ListItem.TextExtractor {
    private TimeFormatters outer;

    IconFormatter(final TimeFormatters formatters) {
        outer = formatters;
    }

    /**
     * The result is null for every source, because uT is never assigned.
     */
    @Override
    public final CharSequence extractText(final ListItem source) {
        Object uT = null;

        if (source instanceof ListItem.TimestampedItem) {
            final ItemPayload response = ((ListItem.TimestampedItem) source).payload;
        }

        return (CharSequence) uT;
    }
}
