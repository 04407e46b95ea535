/*
 * Dialog whose positive button counts down the wait time parsed from a server message and then
 * clicks itself. Each automatic click raises fragment.counter. Once counter reaches 10, show no
 * longer starts the countdown, which bounds the automatic retries.
 */
package jp.lorvavan.a2chMate.ui.resedit;

import android.content.Context;

import jp.lorvavan.a2chMate.R;
import o.ButtonBarDialog;
import o.PostResponseParser;

public final class ResEditFragment$34 extends ButtonBarDialog {
    /**
     * Seconds still shown on the positive button, changed only on the main handler's thread.
     */
    int remainingSeconds;
    final ResEditFragment fragment;
    private String message;
    private Runnable ticker;

    public ResEditFragment$34(ResEditFragment fragment, Context context, String message) {
        super(context);
        this.fragment = fragment;
        this.message = message;
        this.ticker = new Runnable() {
            @Override
            public final void run() {
                // Worked example: a wait of 3 shows 3 on show, then 2, 1 and 0 at one-second
                // ticks. The fourth tick takes it to -1 and clicks the button, about four seconds
                // after showing.
                --remainingSeconds;
                if(remainingSeconds >= 0) {
                    updateCountdownText();
                    ResEditFragment$34.this.fragment.mainHandler.get().postDelayed(this, 1000L);
                    return;
                }

                ++ResEditFragment$34.this.fragment.counter;
                getButton2(-1).performClick();
            }
        };
    }

    @Override
    public final void dismiss() {
        // The pending tick is removed first so a dismissed dialog is never clicked afterwards.
        this.fragment.mainHandler.get().removeCallbacks(this.ticker);
        super.dismiss();
    }

    @Override
    public final void show() {
        super.show();
        if(this.fragment.counter >= 10) {
            return;
        }

        this.remainingSeconds = PostResponseParser.parseWaitSeconds(this.message);
        // When no positive wait is parsed, the dialog stays open with no countdown or automatic
        // click.
        if(this.remainingSeconds <= 0) {
            return;
        }

        this.updateCountdownText();
        this.fragment.mainHandler.get().postDelayed(this.ticker, 1000L);
    }

    final void updateCountdownText() {
        // The button label is filled from the R.string.speech_prompt format with the current
        // second count.
        this.getButton2(-1).setText(this.getContext().getString(R.string.speech_prompt, new Object[]{Integer.valueOf(this.remainingSeconds)}));
    }
}
