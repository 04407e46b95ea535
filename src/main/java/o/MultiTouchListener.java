/*
 * Tracks the largest pointer count seen during one gesture and acts on it when the last finger
 * lifts.
 */
package o;

import android.view.MotionEvent;
import android.view.View;

// Two- and three-finger taps trigger menu actions
final class MultiTouchListener implements View.OnTouchListener {

    private int maxPointers;

    private ResEditFragment fragment;

    MultiTouchListener(ResEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getActionMasked()) {
            // Action 1 is ACTION_UP. A peak of 2 pointers runs one menu action, and a peak of 3
            // runs another only when undo is possible. The peak then resets for the next gesture.
            case 1:
                switch (this.maxPointers) {
                    case 2:
                        this.fragment.handleMenuAction(2131362544, null);
                        break;
                    case 3:
                        if (this.fragment.viewModel11.canUndo()) {
                            this.fragment.handleMenuAction(2131362263, null);
                            break;
                        }
                        break;
                }
                this.maxPointers = 0;
                break;
            // Action 5 is ACTION_POINTER_DOWN, raised each time an extra finger lands.
            case 5:
                this.maxPointers = Math.max(this.maxPointers, motionEvent.getPointerCount());
                break;
        }
        // Returning false leaves the event to the view's normal handling.
        return false;
    }
}
