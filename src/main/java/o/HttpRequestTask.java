/*
 * A Runnable that runs one HTTP request on whatever thread executes it. run logs a start message,
 * calls the static HttpRequestExecutor.execute with the request's own retry count, and passes the
 * resulting Outcome to the callback. When the callback is null, the result is dropped.
 */
package o;

import app.AppLogger;

public final class HttpRequestTask implements Runnable {
    private HttpRequest request;
    private Message2.Callback callback;
    private HttpRequestExecutor requestHandler;

    @Override
    public void run() {
        final HttpRequest request = this.request;
        final Message2.Callback callback = this.callback;
        AppLogger.RELEASE.debug("HTTP request is starting...");
        final Outcome<Message2.Response, Message2.RequestError> response = HttpRequestExecutor.execute(request, request.retryCount);
        if (callback != null) {
            callback.onResult(response);
        }
    }

    public HttpRequestTask(final HttpRequestExecutor requestHandler, final HttpRequest request, final Message2.Callback callback) {
        this.requestHandler = requestHandler;
        this.request = request;
        this.callback = callback;
    }
}
