/*
 * A touch listener for a container that closes the activity when the user taps outside all of the
 * container's children. A down outside every child fades contentView out, enlarges it slightly and
 * starts gesture tracking. On the up, the activity finishes only if there was no scroll or fling
 * and the press was shorter than the long-press timeout; otherwise contentView is restored. Scroll
 * distances and fling velocities are also recorded into GestureEvents. The activity is taken from
 * contentView's context, so that context must be an Activity.
 */
package o;

import android.app.Activity;
import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public final class TouchDismissListener implements View.OnTouchListener {
    private Activity activity;
    private View contentView;
    private GestureDetector gestureDetector;
    private boolean ignoreTouch;
    private View touchedView;
    boolean scrolledSinceDown;

    public TouchDismissListener(View contentView) {
        this.contentView = contentView;
        // The cast throws ClassCastException if contentView's context is not itself an Activity,
        // for example when it is a wrapping context.
        this.activity = ((Activity) contentView.getContext());

        // Any scroll or fling marks the gesture as moved, which turns the final up into a restore
        // rather than a finish.
        gestureDetector = new GestureDetector(contentView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public final boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float distanceX, float distanceY) {
                // GestureEvents receives the vertical distance truncated to an int; the fling case
                // below does the same with the vertical velocity.
                GestureEvents.scroll.record((int) distanceY);
                scrolledSinceDown = true;
                return true;
            }

            @Override
            public final boolean onFling(MotionEvent downEvent, MotionEvent upEvent, float velocityX, float velocityY) {
                GestureEvents.fling.record((int) velocityY);
                scrolledSinceDown = true;
                return true;
            }

            @Override
            public final boolean onSingleTapConfirmed(MotionEvent event) {
                return super.onSingleTapConfirmed(event);
            }
        });
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getActionMasked()) {
            // Other actions, such as an extra pointer going down, are not handled.
            default:
                return false;
            case MotionEvent.ACTION_DOWN:
                ViewGroup container = (ViewGroup) view;
                int x = (int) motionEvent.getX();
                int y = (int) motionEvent.getY();
                int index = 0;

                // Touches on a child are left to the child; only touches outside start the dismiss gesture.
                for (index = 0; index < container.getChildCount(); index++) {
                    View child = container.getChildAt(index);
                    // Child bounds are in the container's coordinates, the same frame as the
                    // event's x and y. Left and top are inclusive and right and bottom exclusive,
                    // so a child at left 10 with width 100 covers x from 10 to 109. Returning
                    // false leaves the down unhandled, so the rest of that gesture is not sent to
                    // this listener.
                    if ((child.getLeft() <= x) && (x < child.getLeft() + child.getWidth()) && (child.getTop() <= y) && (y < child.getTop() + child.getHeight())) {
                        return false;
                    }
                }

                // Fades contentView out and enlarges it by 2 percent as soon as a touch lands
                // outside every child.
                contentView.animate().alpha(0).scaleX(1.020f).scaleY(1.020f).start();
                InputMethodManager inputMethodManager = (InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                this.touchedView = this.activity.getCurrentFocus();
                // Reset for each gesture so that a scroll from an earlier gesture does not carry
                // over.
                this.scrolledSinceDown = false;
                // The detector must see the down to measure later scrolls and flings against it.
                this.gestureDetector.onTouchEvent(motionEvent);
                return true;
            case MotionEvent.ACTION_MOVE:
                return this.gestureDetector.onTouchEvent(motionEvent);
            case MotionEvent.ACTION_UP:
                this.gestureDetector.onTouchEvent(motionEvent);
                // A press lasting at least the long-press timeout counts as a hold, like a scroll,
                // and only restores the view. A short, still tap finishes the activity and leaves
                // contentView faded.
                if ((this.scrolledSinceDown) || (motionEvent.getEventTime() - motionEvent.getDownTime() >= ViewConfiguration.getLongPressTimeout())) {
                    this.contentView.animate().alpha(1).scaleX(1.0f).scaleY(1.0f).start();
                    boolean isEditText = this.touchedView instanceof EditText;
                } else {
                    this.activity.finish();
                }
                return true;
            // A cancelled gesture always restores contentView and never finishes the activity.
            case MotionEvent.ACTION_CANCEL:
                this.contentView.animate().alpha(1).scaleX(1.0f).scaleY(1.0f).start();
                return this.gestureDetector.onTouchEvent(motionEvent);
        }
    }
}
