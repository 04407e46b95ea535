package o;

import java.io.IOException;

/**
 * Adds a gzip Content-Encoding header to outgoing requests and wraps the request body so it is
 * written through GzipRequestBody.
 */
public final class GzipInterceptor implements l0a {
    @Override
    public final l1b d(l0a.IconCompatParcelizer paramChain) throws IOException {
        l2 oldRequest = paramChain.c();
        // Requests with a null d, or that already carry a Content-Encoding value, are forwarded
        // unchanged, so nothing is wrapped twice.
        if ((oldRequest.d == null)
                || (oldRequest.b.get("Content-Encoding") != null)) {
            return paramChain.e(oldRequest);
        }

        l2.RemoteActionCompatParcelizer requestBuilder = new l2.RemoteActionCompatParcelizer(oldRequest);
        requestBuilder.a.b("Content-Encoding", "gzip");

        String url = oldRequest.e;
        l1a body = oldRequest.d;
        l2 newRequest = requestBuilder.d(url, new GzipRequestBody(this, body)).a();
		return paramChain.e(newRequest);
    }
}
