/*
 * An alert dialog with a countdown runnable posted on the fragment's main handler. Each second it
 * relabels the positive button until remaining reaches zero, then restores the normal label and
 * enables the button.
 */
package o;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

// Keeps the positive button disabled for a few seconds, counting down on its label
final class CountdownButtonDialog extends BaseAlertDialog {

    final ResEditFragment fragment;

    final Runnable countdown;

    int remaining;

    CountdownButtonDialog(ResEditFragment fragment, Context context) {
        super(context);
        // Starting at 3, the label shows 3, 2 and 1 one second apart, and the fourth run, about
        // three seconds after showing, enables the button.
        this.remaining = 3;
        this.fragment = fragment;
        final CountdownButtonDialog dialog = this;
        this.countdown = new Runnable() {
            @Override
            public final void run() {
                TextView button = getButton2(-1);
                // If the button is missing, the chain stops without reposting.
                if (button != null) {
                    if (dialog.remaining == 0) {
                        button.setText(CountdownButtonDialog.this.fragment.getString(2131886376));
                        button.setEnabled(true);
                        return;
                    }
                    button.setText(CountdownButtonDialog.this.fragment.getString(2131886377, Integer.valueOf(dialog.remaining)));
                    CountdownButtonDialog.this.remaining--;
                    CountdownButtonDialog.this.fragment.mainHandler.getHandler().postDelayed(dialog.countdown, 1000);
                }
            }
        };
    }

    @Override
    public final void show() {
        super.show();
        View button = getButton2(-1);
        if (button != null) {
            button.setEnabled(false);
            // A delay of 0 runs the first tick on the next handler pass, after the dialog has been
            // shown.
            this.fragment.mainHandler.getHandler().postDelayed(this.countdown, 0);
        }
    }

    @Override
    public final void dismiss() {
        super.dismiss();
        // Removing pending callbacks stops the chain, so it no longer touches the button after
        // dismissal.
        this.fragment.mainHandler.getHandler().removeCallbacks(this.countdown);
    }
}
