/*
 * Starts a history restore on the shared background executor when the dialog's button is pressed.
 * The callback handed to the task runs the stored runnable.
 */
package o;

import android.content.Context;
import android.content.DialogInterface;

final class ConfirmClickListener implements DialogInterface.OnClickListener {
    private Context context;
    /**
     * Package-private so that RunOnSuccessCallback can reach it through its owner reference.
     */
    final Runnable runnable;

    ConfirmClickListener(Context context, Runnable runnable) {
        this.context = context;
        this.runnable = runnable;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        new HistoryRestoreTask(this.context, new RunOnSuccessCallback(this)).execute(BackgroundTask.EXECUTOR, new Object[0]);
    }
}
