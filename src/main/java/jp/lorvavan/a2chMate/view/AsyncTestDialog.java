/*
 * Dialog that, on its first start, shows a progress indicator and runs the subclass's runTest
 * through a background task. When the task ends it hides the progress and passes the outcome to
 * showMessage. The outcome is runTest's return value, the exception it threw, or null after
 * cancellation. Stopping the dialog cancels a running task. Because the started flag stays true, a
 * later start does not run the test again.
 */
package jp.lorvavan.a2chMate.view;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import jp.lorvavan.a2chMate.R;
import jp.lorvavan.a2chMate.task.MyAsyncTask;

import o.ButtonBarDialog;

public abstract class AsyncTestDialog extends ButtonBarDialog {

    final View progressView;
    TestTask testTask;
    private boolean started;

    public AsyncTestDialog(Context context) {
        super(context);

        // The progress layout is added into the base dialog's action container, and the following
        // lookup finds android.R.id.progress inside it.
        FrameLayout contentList = findViewById(R.id.action_container);
        contentList.addView(LayoutInflater.from(getContext()).inflate(R.layout.insert_progress, contentList, false));

        progressView = findViewById(android.R.id.progress);

        setButton(DialogInterface.BUTTON_POSITIVE, getContext().getString(android.R.string.ok), null);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Both checks prevent a second task: testTask guards against one still running, and
        // started guards against a restart after the dialog was stopped.
        if (testTask == null && !started) {
            started = true;

            progressView.setVisibility(View.VISIBLE);
            getContext();
            showMessage("お待ち下さい…");

            testTask = new TestTask(this, new MyAsyncTask.TaskCallbacks<Object>() {
                @Override
                public final void onResult(Object errorMessage) {
                    // Clearing the reference first means a later onStop has nothing to cancel.
                    testTask = null;
                    progressView.setVisibility(View.GONE);
                    showMessage(errorMessage);
                }

                @Override
                public final void onCancel() {
                    testTask = null;
                    progressView.setVisibility(View.GONE);
                    showMessage(null);
                }
            });
            testTask.execute(MyAsyncTask.EXECUTOR);
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if (testTask != null) {
            // cancel(true) may interrupt the worker running runTest.
            testTask.cancel(true);
            testTask = null;
        }
    }

    public abstract Object runTest() throws Exception;
    public abstract void showMessage(Object errorMessage);

    static class TestTask extends MyAsyncTask<Object, Object, Object> {

        private AsyncTestDialog dialog;

        public TestTask(AsyncTestDialog dialog, TaskCallbacks<Object> hint) {
            super(hint);
            this.dialog = dialog;
        }

        @Override
        public final Object doInBackground(Object... params) {
            Object errorMessage;

            try {
                // Exceptions are returned rather than thrown, so onResult receives either the
                // test's value or the exception object.
                errorMessage = dialog.runTest();
            } catch (Exception e) {
                errorMessage = e;
            }

            return errorMessage;
        }
    }
}
