/*
 * Dialog base that runs a subclass's load() on a background executor the first time the dialog
 * starts, then passes the outcome to onResult(). onStart shows the progress view and a wait
 * message and starts a LoadTask wired to an AsyncLoadingCallback. The task calls load() and
 * returns either its value or the thrown exception. The callback clears loadTask, hides progress
 * and calls onResult. onStop cancels a task still running and drops it.
 */
package o;

import jp.lorvavan.a2chMate.R;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public abstract class AsyncLoadingView extends ButtonBarDialog {
    LoadTask loadTask;
    /**
     * Set on the first onStart and never cleared, so load() runs at most once per instance, even
     * when onStop cancelled that run.
     */
    private boolean loading;
    final View progressView;

    public abstract Object load() throws Exception;

    public abstract void onResult(Object obj);

    static final class LoadTask extends jp.lorvavan.a2chMate.task.MyAsyncTask<Object, Object, Object> {
        private AsyncLoadingView owner;

        public LoadTask(AsyncLoadingView owner2, jp.lorvavan.a2chMate.task.MyAsyncTask.TaskCallbacks<Object> callback) {
            super(callback);
            this.owner = owner2;
        }

        @Override
        public final Object doInBackground(Object... objects) {
            try {
                return this.owner.load();
            } catch (Exception e) {
                // The exception itself becomes the result, so onResult receives an Exception
                // object rather than a loaded value.
                return e;
            }
        }
    }

    public AsyncLoadingView(Context context) {
        super(context);
        FrameLayout contentFrame = (FrameLayout) findViewById(R.id.content_frame);
        // Inflated with attachToRoot false and then added by hand, so the progress layout goes
        // into content_frame with that frame's layout params.
        contentFrame.addView(LayoutInflater.from(getContext()).inflate(R.layout.async_loading_progress, contentFrame, false));
        this.progressView = findViewById(android.R.id.progress);
        // The OK button is given no listener of its own here.
        setButton(DialogInterface.BUTTON_POSITIVE, getContext().getString(android.R.string.ok), null);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The loading check keeps a restart after onStop from starting a second load.
        if (this.loadTask == null && !this.loading) {
            this.loading = true;
            this.progressView.setVisibility(View.VISIBLE);
            getContext();
            setMessage2("お待ち下さい…");
            this.loadTask = new LoadTask(this, new AsyncLoadingCallback(this));
            this.loadTask.executeOnExecutor(LoadTask.EXECUTOR, new Object[0]);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (this.loadTask != null) {
            // Sets the task's cancelled flag and cancels its future with interruption, so a
            // blocking load() can be woken.
            this.loadTask.cancelled.set(true);
            this.loadTask.future.cancel(true);
            // Dropping the reference here does not reset loading, so the next onStart leaves the
            // dialog without a new load.
            this.loadTask = null;
        }
    }
}
