/*
 * Gzip-compresses outgoing OkHttp request bodies by swapping in a wrapping body and adding a
 * Content-Encoding header.
 */
package o;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class GzipInterceptor implements Interceptor {
    @Override
    public final Response intercept(Interceptor.Chain paramChain) throws IOException {
        Request oldRequest = paramChain.request();
        // Requests without a body, or whose headers already name an encoding, pass through
        // unchanged, so nothing is compressed twice.
        if ((oldRequest.body() == null)
                || (oldRequest.header("Content-Encoding") != null)) {
            return paramChain.proceed(oldRequest);
        }

        Request.Builder requestBuilder = oldRequest.newBuilder();
        requestBuilder.header("Content-Encoding", "gzip");

        String url = oldRequest.method();
        RequestBody body = oldRequest.body();
        Request newRequest = requestBuilder.method(url, new GzipRequestBody(this, body)).build();
		return paramChain.proceed(newRequest);
    }
}
