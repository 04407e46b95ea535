/*
 * Splits the reader's characters into lines and exposes each line as the range lineStart..lineEnd
 * of the shared buffer instead of as a copied string. Each readLine call first searches the unread
 * part of the buffer, then compacts and refills it, and doubles the buffer when a line does not
 * fit. Callers must read the range before the next call, because compaction and growth move or
 * replace the characters.
 */
package o;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;

public final class LineReader {
    /**
     * lineStart is inclusive and lineEnd is exclusive. Both are valid only until the next
     * readLine.
     */
    public int lineStart;
    public int lineEnd;
    private final char lineSeparator;
    private InputStreamReader reader;
    /**
     * Reallocated when the buffer grows, so callers should read this field again after each
     * readLine instead of caching the array.
     */
    public char[] buffer;
    /**
     * readPos is the first unread char and bufferLimit is one past the last filled char, with 0 <=
     * readPos <= bufferLimit <= buffer.length.
     */
    private int readPos;
    private int bufferLimit;

    public LineReader(InputStreamReader inputStreamReader, int capacity) {
        this.reader = inputStreamReader;
        this.buffer = new char[capacity];
        this.readPos = 0;
        this.bufferLimit = 0;
        this.lineSeparator = '\n';
    }

    /**
     * Drops a trailing carriage return so CRLF endings give the same range as LF. The last >
     * lineStart check keeps a line that is only "\r" as one char.
     */
    private void trimCarriageReturn() {
        int last = this.lineEnd - 1;
        if (last > this.lineStart && this.buffer[last] == '\r') {
            this.lineEnd = last;
        }
    }

    public final boolean readLine() throws IOException {
        char[] buf = this.buffer;
        int separator = ArrayPools.indexOfChar(buf, this.readPos, this.bufferLimit, this.lineSeparator);
        if (separator != -1) {
            this.lineStart = this.readPos;
            this.lineEnd = separator;
            this.readPos = separator + 1;
            this.trimCarriageReturn();
            return true;
        }
        // Move the unread rest to the start of the buffer before reading more
        System.arraycopy(buf, this.readPos, buf, 0, this.bufferLimit - this.readPos);
        this.bufferLimit -= this.readPos;
        this.readPos = 0;
        do {
            int read = this.reader.read(buf, this.bufferLimit, buf.length - this.bufferLimit);
            // A zero-length read is retried, and -1 ends the loop as end of input.
            if (read == 0) continue;
            if (read == -1) break;
            this.bufferLimit += read;
            separator = ArrayPools.indexOfChar(buf, this.readPos, this.bufferLimit, this.lineSeparator);
            if (separator != -1) {
                this.lineStart = 0;
                this.lineEnd = separator;
                this.readPos = separator + 1;
                this.trimCarriageReturn();
                return true;
            }
            // Growth happens only when the buffer is full with no separator. For example, capacity
            // 4 holding "abcd" becomes 8 chars.
            if (buf.length - this.bufferLimit != 0) continue;
            buf = Arrays.copyOf(buf, buf.length << 1);
            this.buffer = buf;
        } while (true);
        // At end of input, leftover chars without a final newline form the last line. With nothing
        // left, false signals the end.
        if (this.bufferLimit <= this.readPos) return false;
        this.lineStart = this.readPos;
        this.lineEnd = this.bufferLimit;
        this.readPos = this.bufferLimit;
        return true;
    }
}
