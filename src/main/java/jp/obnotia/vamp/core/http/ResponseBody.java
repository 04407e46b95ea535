/*
 * Copies a response stream fully into memory so it outlives the connection, and keeps the
 * server-reported length beside it.
 */
package jp.obnotia.vamp.core.http;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

public final class ResponseBody implements Closeable {
    public final ByteArrayInputStream buffer;
    /**
     * Taken from the caller as given, not counted from the bytes read, so it may differ from the
     * buffer size.
     */
    public final int contentLength;

    private static ByteArrayInputStream readAll(InputStream input) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        while (true) {
            // Reads up to 1024 bytes per pass until end of stream, so 2500 bytes may arrive as
            // 1024, 1024 and 452.
            int n = input.read(buffer);
            if (n < 0) {
                break;
            } else {
                output.write(buffer, 0, n);
            }
        }
        output.flush();
        return new ByteArrayInputStream(output.toByteArray());
    }

    public ResponseBody(InputStream input, int contentLength) throws IOException {
        this.buffer = readAll(input);
        this.contentLength = contentLength;
    }

    @Override
    public final void close() throws IOException {
        this.buffer.close();
    }

    /**
     * Decodes with the platform default charset and consumes the buffer, so a second call returns
     * an empty string.
     */
    public final String readText() throws IOException {
        Reader reader = new InputStreamReader(this.buffer);
        StringBuilder builder = new StringBuilder();
        char[] buffer = new char[1024];
        while (true) {
            int length = reader.read(buffer);
            if (length < 0) {
                return builder.toString();
            }
            builder.append(buffer, 0, length);
        }
    }
}
