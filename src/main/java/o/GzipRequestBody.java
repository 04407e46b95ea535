/*
 * Wraps another request body and writes it through a gzip sink, so the wrapped body's bytes reach
 * the network compressed.
 */
package o;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;
import okio.GzipSink;
import okio.Okio;

final class GzipRequestBody extends RequestBody {
    private GzipInterceptor outer;
    private RequestBody body;

    GzipRequestBody(GzipInterceptor paramGzipInterceptor, RequestBody paramRequestBody) {
        this.outer = paramGzipInterceptor;
        this.body = paramRequestBody;
    }

    @Override
    public final MediaType contentType() {
        // The wrapped body's media type is not forwarded; every compressed body is sent as
        // application/octet-stream.
        return MediaType.parse("application/octet-stream");
    }

    // The compressed length is not known in advance.
    @Override
    public final long contentLength() {
        return -1L;
    }

    @Override
    public final void writeTo(BufferedSink paramBufferedSink) throws IOException {
        GzipSink gzipSink = new GzipSink(paramBufferedSink);
        BufferedSink buffer2 = Okio.buffer(gzipSink);
        try {
            body.writeTo(buffer2);
		} catch(Throwable e) {
            // On failure the gzip stream is still closed, and any close error is attached as
            // suppressed, so the original exception propagates.
            try {
                buffer2.close();
            } catch (Throwable e2) {
                e.addSuppressed(e2);
            }
            throw e;	
        }
        // Closing flushes the buffer and writes the gzip trailer; without it the receiver gets a
        // truncated stream.
        buffer2.close();
    }
}
