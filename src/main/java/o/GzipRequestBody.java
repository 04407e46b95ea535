package o;

import java.io.IOException;

/**
 * Request body that writes the wrapped body through an mca layered over the given sink.
 */
final class GzipRequestBody extends l1a {
    private GzipInterceptor outer;
    private l1a body;

    GzipRequestBody(GzipInterceptor paramGzipInterceptor, l1a paramRequestBody) {
        this.outer = paramGzipInterceptor;
        this.body = paramRequestBody;
    }

    /**
     * Always declares application/octet-stream, whatever type the wrapped body declares.
     */
    @Override
    public final l0aa d() {
        return l0aa.c("application/octet-stream");
    }

    // The compressed length is not known in advance.
    @Override
    public final long a() {
        return -1L;
    }

    @Override
    public final void b(maExternalSyntheticLambda0 paramBufferedSink) throws IOException {
        mca gzipSink = new mca(paramBufferedSink);
        maExternalSyntheticLambda0 buffer2 = (maExternalSyntheticLambda0) new getLoadedAd(gzipSink);
        // buffer2 is closed on both paths. If closing fails after a write failure, the close error
        // is added as suppressed, so the write failure is the one thrown.
        try {
            body.b(buffer2);
		} catch(Throwable e) {
            try {
                buffer2.close();
            } catch (Throwable e2) {
                e.addSuppressed(e2);
            }
            throw e;	
        }
        buffer2.close();
    }
}
