/*
 * Wraps a stream and keeps its next two bytes in reserve, so each byte handed out lags the source
 * by two. While headerPending is set, a reserved pair of zeros marks the end: the stream latches
 * endOfStream, releases its source and returns -1 from then on.
 */
package o;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

final class PeekingInputStream extends FilterInputStreamBase {
    private boolean endOfStream = false;
    private int first, second;
    private boolean headerPending = true;

    PeekingInputStream(InputStream stream, int size) throws IOException {
        super(stream, size);
        first = stream.read();
        second = stream.read();
        if (second < 0) throw new EOFException();
        checkEndOfStream();
    }

    // The stream ends once both look-ahead bytes are zero
    private boolean checkEndOfStream() {
        if (!endOfStream) {
            if (headerPending && first == 0 && second == 0) {
                endOfStream = true;
                releaseSource();
            }
        }
        return endOfStream;
    }

    public final int read() throws IOException {
        if (checkEndOfStream()) return -1;
        int result = wrapped.read();
        if (result < 0) throw new EOFException();
        int temp = first;
        first = second;
        second = result;
        return temp;
    }

    public final int read(byte[] bytes, int offset, int length) throws IOException {
        // Two bytes are in reserve, so copying them and fetching fresh data needs a length of at
        // least three. Smaller reads, and reads while headerPending is set, go to the superclass.
        if (headerPending || length < 3) return super.read(bytes, offset, length);
        if (endOfStream) return -1;
        int resultLength = wrapped.read(bytes, offset + 2, length - 2);
        if (resultLength < 0) throw new EOFException();
        bytes[offset] = (byte) first;
        bytes[offset + 1] = (byte) second;
        first = wrapped.read();
        second = wrapped.read();
        if (second < 0) throw new EOFException();
        // Example: length 10 asks the source for 8 bytes at offset+2. If 8 arrive, 10 are
        // returned, and two more source bytes refill the reserve.
        return resultLength + 2;
    }

    final void setHeaderPending(boolean pending) {
        headerPending = pending;
        checkEndOfStream();
    }
}
