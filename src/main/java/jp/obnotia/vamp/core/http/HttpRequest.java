/*
 * Describes one HTTP call, with its URL, method, headers, body and timeouts, and turns it into a
 * configured HttpURLConnection. Setters return this so a request can be built in one chain before
 * openConnection is called. Every setting must be in place by then, because openConnection reads
 * them all once. For POST and PUT with a non-empty body, the body is written during openConnection
 * itself.
 */
package jp.obnotia.vamp.core.http;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import jp.obnotia.vamp.core.logging.Logger2;

public final class HttpRequest {
    /**
     * Defaults are no headers, an empty body, GET, a 5000 ms connect timeout and a 15000 ms read
     * timeout.
     */
    private Map<String, String> headers = new HashMap();
    private String body = "";
    private int connectTimeout = 5000;
    private int readTimeout = 15000;
    private HttpMethod method = HttpMethod.GET;
    private URL url;

    public static HttpRequest of(URL url) {
        HttpRequest request = new HttpRequest(url);
        request.method = HttpMethod.GET;
        return request;
    }
    public HttpRequest(URL url) {
        this.url = url;
    }

    /**
     * A malformed string is logged and leaves url null rather than throwing.
     */
    public HttpRequest(String url) {
        try {
            this.url = new URL(url);
        } catch (Exception e) {
            Logger2.logError(e.getMessage());
        }
    }

    /**
     * Raises only the read timeout, to 300000 ms (five minutes), and leaves the connect timeout
     * unchanged.
     */
    public final HttpRequest setLongTimeout() {
        this.readTimeout = 300000;
        return this;
    }

    public final HttpRequest setMethod(HttpMethod method) {
        this.method = method;
        return this;
    }

    /**
     * Replaces the header map rather than merging into it; null is accepted and means no headers.
     */
    public final HttpRequest setHeaders(Map<String, String> headers) {
        this.headers = headers;
        return this;
    }

    public final HttpRequest setBody(String body) {
        this.body = body;
        return this;
    }

    public final HttpRequest setConnectTimeout(int timeout) {
        this.connectTimeout = timeout;
        return this;
    }

    public final HttpURLConnection openConnection() throws IOException {
        // Timeouts, method and caching are set before anything is sent, since HttpURLConnection
        // rejects request settings once connected.
        HttpURLConnection connection = (HttpURLConnection) this.url.openConnection();
        connection.setUseCaches(false);
        connection.setRequestMethod(this.method.toString());
        connection.setConnectTimeout(this.connectTimeout);
        connection.setReadTimeout(this.readTimeout);
        if (this.headers != null) {
            Map<String, String> map = this.headers;
            for (String key : map.keySet()) {
                String value = this.headers.get(key);
                connection.addRequestProperty(key, value);
            }
        }
        switch (this.method) {
            case POST:
            case PUT:
                connection.setDoInput(true);
                connection.setDoOutput(true);
                // Only a non-empty body is written, and getBytes uses the platform default
                // charset. Obtaining the output stream connects, so the later connect call in
                // RequestTask has no further effect.
                if (this.body.length() > 0) {
                    OutputStream outputStream = null;
                    try {
                        BufferedOutputStream output = new BufferedOutputStream(connection.getOutputStream());
                        outputStream = output;
                        output.write(this.body.getBytes());
                        outputStream.flush();
                        return connection;
                    } catch (Exception e) {
                        if (outputStream != null) {
                            outputStream.close();
                        }
                        throw e;
                    } finally {
                        if (outputStream != null) {
                            try {
                                outputStream.close();
                            } catch (IOException e) {
                                e.getMessage();
                                Logger2.logStackTrace();
                            }
                        }
                    }
                }
                return connection;
            default:
                connection.setUseCaches(false);
                return connection;
        }
    }
}
