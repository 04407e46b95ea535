/*
 * Base for input streams that wrap another stream with an integer limit. `releaseSource` flags a
 * wrapped `HeaderedInputStream` as having a header pending and has no effect on any other stream
 * type.
 */
package o;

import java.io.InputStream;

abstract class FilterInputStreamBase extends InputStream {
    protected final InputStream wrapped;
    int limit;

    protected final void releaseSource() {
        InputStream stream = this.wrapped;
        if (stream instanceof HeaderedInputStream) {
            ((HeaderedInputStream) stream).setHeaderPending(true);
        }
    }

    FilterInputStreamBase(InputStream inputStream, int limit) {
        this.wrapped = inputStream;
        this.limit = limit;
    }
}
