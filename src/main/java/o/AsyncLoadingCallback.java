/*
 * Routes a LoadTask's finish back to its AsyncLoadingView: on a result or a cancel it clears the
 * view's task reference, hides the progress view and calls onResult, passing null when the task
 * was cancelled.
 */
package o;

import android.view.View;

final class AsyncLoadingCallback extends jp.lorvavan.a2chMate.task.MyAsyncTask.TaskCallbacks<Object> {
    private AsyncLoadingView owner;

    AsyncLoadingCallback(AsyncLoadingView owner2) {
        this.owner = owner2;
    }

    @Override
    public final void onResult(Object result) {
        this.owner.loadTask = null;
        this.owner.progressView.setVisibility(View.GONE);
        this.owner.onResult(result);
    }

    @Override
    public final void onCancel() {
        this.owner.loadTask = null;
        this.owner.progressView.setVisibility(View.GONE);
        this.owner.onResult(null);
    }
}
