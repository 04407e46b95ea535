/*
 * Dialog whose positive button starts disabled and shows a three-step countdown. After the
 * countdown it becomes an enabled close button, so it cannot be pressed during the first seconds.
 */
package jp.lorvavan.a2chMate.ui.resedit;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import jp.lorvavan.a2chMate.R;
import o.ButtonBarDialog;

public final class ResEditFragment$36 extends ButtonBarDialog {
    final ResEditFragment fragment;
    int remaining;
    final Runnable ticker;

    public ResEditFragment$36(ResEditFragment fragment, Context context) {
        super(context);
        // Trace: the first tick runs at once and shows 3, then 2 and 1 follow at one-second ticks.
        // At about three seconds, 0 switches the label and enables the button.
        this.remaining = 3;
        this.fragment = fragment;
        this.ticker = new Runnable() {
            @Override
            public final void run() {
                TextView button = getButton2(-1);
                // If the button is missing, the ticker stops without rescheduling.
                if(button != null) {
                    if(remaining == 0) {
                        button.setText(ResEditFragment$36.this.fragment.getString(R.string.button_close));
                        button.setEnabled(true);
                        return;
                    }

                    button.setText(ResEditFragment$36.this.fragment.getString(R.string.confirm_delete_fmt, Integer.valueOf(remaining)));
                    --remaining;
                    ResEditFragment$36.this.fragment.mainHandler.get().postDelayed(this, 1000L);
                }
            }
        };
    }

    @Override
    public final void dismiss() {
        super.dismiss();
        // Removing the ticker stops a countdown that was still pending when the dialog closed.
        this.fragment.mainHandler.get().removeCallbacks(this.ticker);
    }

    @Override
    public final void show() {
        super.show();
        View button = this.getButton2(-1);
        if(button != null) {
            // Without a button, no countdown starts and nothing is disabled.
            button.setEnabled(false);
            this.fragment.mainHandler.get().postDelayed(this.ticker, 0L);
        }
    }
}
