/*
 * Performs a blocking HTTP exchange with HttpURLConnection and wraps the result in an Outcome.
 * openConnection applies the request's cache flag, method, timeouts and headers, writes a POST
 * body when there is one, then connects. execute calls it, checks the status code, and returns
 * either the status with the open response stream or a coded error. A failure after the connection
 * opens is retried with a new connection while the retry budget lasts, but a failure to open is
 * not retried. handle runs the work on a new single-thread executor through HttpRequestTask,
 * passing along the caller's callback.
 */
package o;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

import app.AppLogger;

public final class HttpRequestExecutor extends Message2 {
    /**
     * RequestException and IOException go to the caller unwrapped, so execute can map each one to
     * its own error code.
     */
    private static HttpURLConnection openConnection(HttpRequest httpRequest) throws IOException, HttpRequest.RequestException {
        HttpURLConnection httpURLConnection = (HttpURLConnection) httpRequest.url.openConnection();
        httpURLConnection.setUseCaches(httpRequest.useCaches);
        httpURLConnection.setRequestMethod(httpRequest.method.name());
        httpURLConnection.setConnectTimeout(httpRequest.connectTimeout.millis);
        httpURLConnection.setReadTimeout(httpRequest.readTimeout.millis);
        try {
            // A missing header holder is signalled with MissingValueException and caught below, so
            // the request goes ahead with no headers added.
            HttpRequest.KeyValues value = httpRequest.headers.value;
            if (value == null) {
                throw new OptionalValue.MissingValueException();
            }
            // Headers are iterated over a HashMap copy, so the order they are added follows the
            // copy's hash order, not necessarily the source map's order.
            Map headerMap = new HashMap(value.map);
            Set keySet = headerMap.keySet();
            for (Object key : keySet) {
                // addRequestProperty appends rather than replaces, so a key already set on the
                // connection keeps its earlier value next to the new one.
                httpURLConnection.addRequestProperty((String) key, (String) headerMap.get(key));
            }
        } catch (OptionalValue.MissingValueException ignored) {
            // no headers to add
        }
        // Only POST enables output and sends a body; other methods connect with nothing written.
        if (httpRequest.method == HttpRequest.HttpMethod.POST) {
            httpURLConnection.setDoInput(true);
            httpURLConnection.setDoOutput(true);
            try {
                HttpRequest.RequestBody body = httpRequest.parameters.value;
                if (body == null) {
                    throw new OptionalValue.MissingValueException();
                }
                byte[] bodyBytes = body.getBody();
                // An empty body is skipped entirely, so the output stream is never opened for it.
                if (bodyBytes.length > 0) {
                    OutputStream outputStream = null;
                    try {
                        outputStream = new BufferedOutputStream(httpURLConnection.getOutputStream());
                        outputStream.write(bodyBytes);
                        outputStream.flush();
                    } catch (IOException e) {
                        AppLogger.RELEASE.warn("Failed to write data to output stream.");
                        // The write error is rethrown after logging; the finally block still
                        // closes the stream, and execute reports the error as an open-connection
                        // failure.
                        throw e;
                    } finally {
                        if (outputStream != null) {
                            try {
                                outputStream.close();
                            } catch (IOException closeError) {
                                // A close failure is only logged, so a body that was written fully
                                // still lets the request go on to connect.
                                AppLogger.RELEASE.warn("Failed to close output stream.");
                            }
                        }
                    }
                }
            } catch (OptionalValue.MissingValueException ignored) {
                // no body to send
            }
        }
        // After a body was written, getOutputStream has already connected, so this call adds
        // nothing; otherwise the connection is opened here.
        httpURLConnection.connect();
        return httpURLConnection;
    }

    /**
     * Runs on the calling thread and blocks until it has a response or an error; the int argument
     * is the number of retries allowed after the first attempt, so 2 allows up to three attempts.
     */
    public static Outcome<Message2.Response, Message2.RequestError> execute(HttpRequest httpRequest, int parameters) {
        // Each pass opens a new connection; the loop repeats only through the retry branch below.
        while (true) {
            HttpURLConnection connection;
            try {
                connection = openConnection(httpRequest);
            } catch (HttpRequest.RequestException e) {
                AppLogger.RELEASE.errorWithCause("Invalid request parameters.", e);
                // A null exception message becomes an empty string, so the error always carries
                // text.
                String message = e.getMessage() != null ? e.getMessage() : "";
                return Outcome.failure(new Message2.RequestError(Message2.RequestError.ErrorCode.INVALID_REQUEST_PARAMETER, message));
            } catch (Exception e) {
                AppLogger.RELEASE.errorWithCause("Failed to open connection.", e);
                String message = e.getMessage() != null ? e.getMessage() : "";
                return Outcome.failure(new Message2.RequestError(Message2.RequestError.ErrorCode.OPEN_CONNECTION_FAILED, message));
            }
            try {
                // An IOException here, for example from a dropped connection, falls into the retry
                // branch below.
                int responseCode = connection.getResponseCode();
                String responseMessage = connection.getResponseMessage();
                AppLogger.RELEASE.debug("HTTP request finished. HTTP status code is " + responseCode + ". " + responseMessage);
                // Any status outside 200 to 399 becomes an error without reading the body or
                // retrying; for example, 304 passes and 404 fails.
                if (200 > responseCode || responseCode >= 400) {
                    return Outcome.failure(new Message2.RequestError(Message2.RequestError.ErrorCode.ERROR_STATUS_CODE, "HTTP status code is " + responseCode));
                }
                connection.getHeaderFields();
                InputStream inputStream = connection.getInputStream();
                // The input stream is handed over open, inside the Outcome, and is not closed here.
                return new Outcome<>(new Message2.Response(responseCode, inputStream), null);
            } catch (Exception e) {
                AppLogger.RELEASE.errorWithCause("HTTP request failed.", e);
                // Example: when parameters starts equal to retryCount 2, the first failure logs
                // retry 1 and the second logs retry 2; a third failure returns REQUEST_FAILED.
                if (parameters > 0) {
                    // reopen the connection and try again
                    AppLogger.RELEASE.debug("Retries HTTP request: " + (httpRequest.retryCount - parameters + 1) + "count(s)");
                    parameters--;
                    continue;
                }
                AppLogger.RELEASE.errorWithCause("HTTP request finished with error.", e);
                String message = e.getMessage() != null ? e.getMessage() : "";
                return Outcome.failure(new Message2.RequestError(Message2.RequestError.ErrorCode.REQUEST_FAILED, message));
            }
        }
    }

    @Override
    public final void handle(HttpRequest httpRequest, Message2.Callback callback) {
        // Returns at once: each call creates its own single-thread executor, and HttpRequestTask
        // is handed the request and the callback.
        Executors.newSingleThreadExecutor().submit(new HttpRequestTask(this, httpRequest, callback));
    }
}
