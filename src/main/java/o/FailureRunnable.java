/*
 * Carries a failed font request's status so the report can be posted to a Handler; run() passes
 * the status to the callback's onFailed on that Handler's thread.
 */
package o;

final class FailureRunnable implements Runnable {
    final FontProvider.FontCallback callback;
    final FontResultDispatcher outer;
    final int status;

    FailureRunnable(FontResultDispatcher fontResultDispatcher, FontProvider.FontCallback fontRequestCallback, int i) {
        this.outer = fontResultDispatcher;
        this.callback = fontRequestCallback;
        this.status = i;
    }

    @Override
    public final void run() {
        this.callback.onFailed(this.status);
    }
}
