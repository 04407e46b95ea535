/*
 * Applies the source's header setter to every entry listed by its statusCodeChecker, passing 1
 * with each, then returns null; an empty entry list does nothing.
 */
package o;

public final class UrlHeadersProducer implements Producers.Producer {
    private UrlSource urlSource;

    @Override
    public final Object produce() {
        UrlSource instance = this.urlSource;
        for (SourceEntry params : instance.statusCodeChecker.entries()) {
            instance.headerSetter.apply(params, 1);
        }
        return null;
    }

    public UrlHeadersProducer(UrlSource source) {
        this.urlSource = source;
    }
}
