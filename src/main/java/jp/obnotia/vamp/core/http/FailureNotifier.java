/*
 * Runs on the main thread to report a non-success status as an error string, so code 404 becomes
 * "Failed response code:404". It then closes the response and only logs a close failure; a null
 * callback is skipped.
 */
package jp.obnotia.vamp.core.http;

import jp.obnotia.vamp.core.logging.Logger2;

final class FailureNotifier implements Runnable {
    final AsyncHttpClient.RequestTask listener;
    final HttpResponse response;
    final int responseCode;

    FailureNotifier(AsyncHttpClient.RequestTask listener, int responseCode, HttpResponse response) {
        this.listener = listener;
        this.responseCode = responseCode;
        this.response = response;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (this.listener.callback != null) {
            this.listener.callback.onArtworkError("Failed response code:" + this.responseCode);
        }
        try {
            this.response.close();
        } catch (Exception e) {
            e.getMessage();
            Logger2.logStackTrace();
        }
    }
}
