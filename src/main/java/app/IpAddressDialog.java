/*
 * Dialog that looks up an IP address each time it starts. It shows a progress view, runs a
 * GetIpAdrTask, and puts the task's text or an error message into the text view. The progress view
 * is hidden when the task completes. On stop, the task is flagged cancelled, its future is
 * cancelled and the reference is dropped, so the next start runs a fresh task.
 */
package app;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import jp.lorvavan.a2chMate.R;
import jp.lorvavan.a2chMate.task.GetIpAdrTask;
import jp.lorvavan.a2chMate.task.ResultListener;
import o.DismissDialog;

/**
 * IPアドレス確認ダイアログ
 */
public final class IpAddressDialog extends DismissDialog {
    private GetIpAdrTask loadTask;
    /**
     * Read only in onStart when the task is built, so a change takes effect at the next start.
     */
    public boolean showDetails;

    public IpAddressDialog(Context context) {
        super(context, true);
        setContentView(R.layout.dialog_server_address);

        ((TextView) findViewById(R.id.title_text)).setText("IPアドレス確認");

        findViewById(R.id.close_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(final MotionEvent ev)
    {
        final boolean result = super.dispatchTouchEvent(ev);
        return result;
    }


   @Override
   public void onStart() {
       super.onStart();
       final View progressView = findViewById(R.id.progress);
       progressView.setVisibility(View.VISIBLE);
       final TextView textView = (TextView) findViewById(R.id.text);
       // The callbacks write to the views captured just above rather than looking them up again.
       loadTask = new GetIpAdrTask(getContext(), showDetails, new ResultListener<String>() {
                   @Override
                   public final void onResult(String result) {
                       String s = result;
                       textView.setText(s);
                   }

                   @Override
                   public final void onError(Throwable e) {
                       super.onError(e);
                       textView.setText(ErrorMessages.getErrorMessage(IpAddressDialog.this.getContext(), e));
                   }

                   @Override
                   public final void onComplete() {
                       super.onComplete();
                       progressView.setVisibility(View.GONE);
                   }
               }
       );
       loadTask.start();
   }

   @Override
   public void onStop() {
       super.onStop();
       // The task is null before the first start or after an earlier stop, so a repeated stop does
       // nothing.
       if (loadTask != null) {
          // The flag is set as well as cancelling the future, since cancel(true) only interrupts a
          // running thread.
          loadTask.cancelled.set(true);
          loadTask.future.cancel(true);
          loadTask = null;
        }
   }
}
