/*
 * Text extractor built by TimeFormatters; for a thread entry it reads the payload into a local,
 * and for every entry it returns null.
 */
package o;

final class IconFormatter extends ListEntry.TextExtractor {
    private TimeFormatters outer;

    IconFormatter(final TimeFormatters formatters) {
        outer = formatters;
    }

    @Override
    public final CharSequence extractText(final ListEntry source) {
        Object uT = null;

        if (source instanceof ListEntry.ThreadEntry) {
            final PostDraft response = ((ListEntry.ThreadEntry) source).payload;
        }

        return (CharSequence) uT;
    }
}
