/*
 * Base touch handler whose default methods consume no event and report it as inactive.
 */
package o;

import android.view.MotionEvent;

public class TouchHandler {

    public interface TouchCallback {
        boolean canMove();

        void onMove(float x, float y);
    }

    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    public boolean isActive() {
        return false;
    }
}
