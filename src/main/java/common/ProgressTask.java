package common;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import jp.lorvavan.a2chMate.R;
import jp.lorvavan.a2chMate.task.MyAsyncTask;

import o.LoadingDialog;

/**
 * A task that shows a loading dialog with the given message while it runs (DisposeDialogFragment's
 * DisposeTask). Cancelling the dialog cancels the task; the dialog goes on result or on cancel.
 * Unlike ProgressDialogTask, subclasses may override onPostExecute to read their results.
 */
public abstract class ProgressTask extends MyAsyncTask<Object, Object, Object> {
    private final Context context;
    private final String message;
    private LoadingDialog progressDialog;

    public ProgressTask(Context context, String message) {
        super(new TaskCallbacks<Object>());
        this.context = context;
        this.message = message;
    }

    /** The context the task was made with (the dialog's and the work's). */
    public Context getContext() {
        return context;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        final ProgressTask task = this;
        progressDialog = new LoadingDialog(context, R.layout.dialog_loading, false);
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                task.cancel(true);
            }
        });
        TextView txMessage = progressDialog.findViewById(R.id.tx_message);
        txMessage.setText(message);
        progressDialog.show();
    }

    @Override
    public void onPostExecute(Object result) {
        super.onPostExecute(result);
        dismissDialog();
    }

    @Override
    public void onCancelled() {
        super.onCancelled();
        dismissDialog();
    }

    private void dismissDialog() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
    }
}
