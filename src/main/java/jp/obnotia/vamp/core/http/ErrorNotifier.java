/*
 * Runs on the main thread to pass an exception message, which may be null, to the task's callback,
 * and does nothing when that callback is null.
 */
package jp.obnotia.vamp.core.http;

final class ErrorNotifier implements Runnable {
    final AsyncHttpClient.RequestTask listener;
    final String message;

    ErrorNotifier(AsyncHttpClient.RequestTask listener, String message) {
        this.listener = listener;
        this.message = message;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (this.listener.callback != null) {
            this.listener.callback.onArtworkError(this.message);
        }
    }
}
