/*
 * When shown, the dialog parses the wait in seconds from the response text. Each tick decrements
 * secondsLeft and relabels the positive button. Once the count drops below zero, the dialog
 * increments the fragment's autoClickCount and clicks the button.
 */
package o;

import android.content.Context;

// Counts down the wait time from the response and then clicks the positive button itself
final class CountdownUrlDialog extends BaseAlertDialog {

    int secondsLeft;

    final ResEditFragment fragment;

    private Runnable countdown;

    private String responseText;

    CountdownUrlDialog(ResEditFragment fragment, Context context, String responseText) {
        super(context);
        this.fragment = fragment;
        this.responseText = responseText;
        final CountdownUrlDialog dialog = this;
        this.countdown = new Runnable() {
            @Override
            public final void run() {
                dialog.secondsLeft--;
                // With a parsed wait of 2, the label shows 2, then 1 and 0 one second apart, and
                // the click comes one second after 0 is shown.
                if (dialog.secondsLeft >= 0) {
                    CountdownUrlDialog.this.updateLabel();
                    CountdownUrlDialog.this.fragment.mainHandler.getHandler().postDelayed(this, 1000);
                    return;
                }
                CountdownUrlDialog.this.fragment.autoClickCount++;
                getButton2(-1).performClick();
            }
        };
    }

    @Override
    public final void dismiss() {
        // Callbacks are removed before dismissal, so a pending tick cannot click a closed dialog.
        this.fragment.mainHandler.getHandler().removeCallbacks(this.countdown);
        super.dismiss();
    }

    @Override
    public final void show() {
        super.show();
        // Automatic countdowns stop once the fragment has auto-clicked 10 times, and the dialog
        // then waits for a manual click.
        if (this.fragment.autoClickCount < 10) {
            this.secondsLeft = PostResponses.parseWaitSeconds(this.responseText);
            // A wait of zero or less starts no countdown.
            if (this.secondsLeft > 0) {
                updateLabel();
                this.fragment.mainHandler.getHandler().postDelayed(this.countdown, 1000);
            }
        }
    }

    final void updateLabel() {
        getButton2(-1).setText(getContext().getString(2131887040, Integer.valueOf(this.secondsLeft)));
    }
}
