/*
 * Wraps a background task in a loading dialog showing the given message. The dialog appears before
 * work starts, and cancelling the dialog cancels the task with interruption. It is dismissed after
 * the result or cancellation has been delivered to the callbacks. The three hooks are final, so
 * subclasses supply only the background work.
 */
package jp.lorvavan.a2chMate.task;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import jp.lorvavan.a2chMate.R;

import o.CrashReporter;
import o.LoadingDialog;

public abstract class ProgressDialogTask extends MyAsyncTask<Object, Object, Object> {
    public ProgressDialogTask(Context context, String message,
                              TaskCallbacks<Object> hint) {
        super(hint);
        this.context = context;
        this.message = message;
    }

    @Override
    public final void onPreExecute() {
        super.onPreExecute();
        ProgressDialogTask task = this;

        LoadingDialog dialog = new LoadingDialog(context, R.layout.dialog_loading, false);
        progressDialog = dialog;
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
    public final void onPostExecute(Object result) {
        // The callbacks' onResult runs before the dialog closes, since dismissal follows the
        // superclass call.
        super.onPostExecute(result);
        dismissDialog();
    }

    @Override
    public final void onCancelled() {
        super.onCancelled();
        dismissDialog();
    }

    /**
     * Clearing the field makes a second call a no-op; a failing dismiss is recorded when reporting
     * is enabled instead of propagating.
     */
    private void dismissDialog() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                try {
                    progressDialog.dismiss();
                } catch (Exception e) {
                    if (CrashReporter.enabled) FirebaseCrashlytics.getInstance().recordException(e);
                }
            }
            progressDialog = null;
        }
    }

    final Context context;
    private String message;
    private LoadingDialog progressDialog;
}
