/*
 * Runs on the main thread to hand a successful response to the task's callback, skipping a null
 * callback. It closes the response right after the callback returns and logs any close failure.
 */
package jp.obnotia.vamp.core.http;

import jp.obnotia.vamp.core.logging.Logger2;

final class ResponseNotifier implements Runnable {
    final AsyncHttpClient.RequestTask listener;
    final HttpResponse response;

    ResponseNotifier(AsyncHttpClient.RequestTask listener, HttpResponse response) {
        this.listener = listener;
        this.response = response;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (this.listener.callback != null) {
            this.listener.callback.onArtworkLoaded(this.response);
        }
        try {
            this.response.close();
        } catch (Exception e) {
            e.getMessage();
            Logger2.logStackTrace();
        }
    }
}
