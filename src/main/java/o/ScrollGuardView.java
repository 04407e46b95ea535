/*
 * While horizontal scrolling is enabled, this view stops the parent from intercepting a touch once
 * the text scrolls during it. A drag that scrolls the text is therefore not taken over by an
 * enclosing container.
 */
package o;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ScrollGuardView extends CounterEditText {
    /**
     * Mirrors the last value passed to setHorizontallyScrolling; touch tracking happens only while
     * it is true.
     */
    private boolean scrollLocked;
    private boolean touchActive;

    public ScrollGuardView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (this.scrollLocked) {
            int action = motionEvent.getAction();
            // Up and cancel end the touch and give interception back to the parent.
            if (action != MotionEvent.ACTION_DOWN) {
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    this.touchActive = false;
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
            } else {
                this.touchActive = true;
            }
        }
        return super.onTouchEvent(motionEvent);
    }

    public void scrollTo(int x, int y) {
        if (this.touchActive) {
            // The request is repeated on each scroll during an active touch, and it is withdrawn
            // only on up or cancel.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        super.scrollTo(x, y);
    }

    public void setHorizontallyScrolling(boolean enabled) {
        super.setHorizontallyScrolling(enabled);
        this.scrollLocked = enabled;
    }
}
