/*
 * Holds the status code, status message and optional in-memory body of a finished request.
 * isSuccess treats 200 and 304 as success, the same pair AsyncHttpClient reads bodies for.
 */
package jp.obnotia.vamp.core.http;

import java.io.Closeable;
import java.io.IOException;

public final class HttpResponse implements Closeable {
    private int statusCode;
    private String statusMessage;
    private ResponseBody body;

    public final boolean isSuccess() {
        return this.statusCode == 200 || this.statusCode == 304;
    }

    public final int getStatusCode() {
        return this.statusCode;
    }

    public final String getStatusMessage() {
        return this.statusMessage;
    }

    public final ResponseBody getBody() {
        return this.body;
    }

    public final void setBody(ResponseBody body) {
        this.body = body;
    }

    public final void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }

    public final void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    @Override
    public final void close() throws IOException {
        if (this.body != null) {
            this.body.buffer.close();
        }
    }
}
