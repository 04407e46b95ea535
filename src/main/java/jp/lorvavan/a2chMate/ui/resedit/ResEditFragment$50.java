/*
 * Touch listener that turns multi-finger taps into editor actions. A tap with at most two fingers
 * triggers translation. A tap with three fingers triggers search when a source post exists.
 */
package jp.lorvavan.a2chMate.ui.resedit;

import android.view.MotionEvent;
import android.view.View;
import jp.lorvavan.a2chMate.R;

final class ResEditFragment$50 implements View.OnTouchListener {
    /**
     * The most fingers seen together during the current gesture. It is reset to 0 when the gesture
     * ends.
     */
    private int maxPointers;
    private ResEditFragment fragment;

    ResEditFragment$50(ResEditFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch(event.getActionMasked()) {
            // 1 is ACTION_UP. A tap that reached four or more fingers matches no case and does
            // nothing.
            case 1: {
                switch(this.maxPointers) {
                    case 2: {
                        this.fragment.onItemAction(R.id.res_edit_translate, null);
                        break;
                    }
                    case 3: {
                        if(this.fragment.viewModel.sourceRes == null) {
                            break;
                        }

                        this.fragment.onItemAction(R.id.res_edit_search, null);
                        break;
                    }
                }

                this.maxPointers = 0;
                break;
            }
            // 5 is ACTION_POINTER_DOWN. For example, adding a second and then a third finger
            // leaves maxPointers at 3.
            case 5: {
                this.maxPointers = Math.max(this.maxPointers, event.getPointerCount());
                break;
            }
        }

        // Returning false lets the view handle the touch normally as well.
        return false;
    }
}
