/*
 * Turns single-finger touch events into a swipe gesture of up to three strokes, storing each
 * stroke's direction in lastDirection through DigitUtils as 4 (left), 6 (right), 8 (up) or 2
 * (down). gestureStep drives the state: -1 is idle, 0 follows a down event, and 1 to 3 count the
 * recorded strokes. The first stroke must be horizontal and cross a larger threshold; later
 * strokes may go any way and use a smaller one. LongPressTask, posted 500 ms after each stroke,
 * cancels the gesture when the finger pauses. A finished gesture reaches the listener on
 * ACTION_UP.
 */
package o;

import android.content.Context;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public final class SwipeDetector {
    public interface GestureListener {
        void onGestureChanged();

        void onGesture(int direction, PointF pointF, PointF pointF2);
    }

    public final GestureListener listener;
    /**
     * Stroke n is stored as the digit at position n-1, read back with getDigit.
     */
    public int lastDirection;
    private float horizontalThreshold;
    private PointF downPoint;
    final PointF rawDownPoint;
    final PointF rawUpPoint;
    private Handler handler;
    public int gestureStep;
    private int scalePercent;
    private final Runnable longPressTask;
    private float touchSlop;
    private float verticalThreshold;

    public SwipeDetector(Context context, GestureListener listener) {
        super();
        this.downPoint = new PointF();
        this.rawDownPoint = new PointF();
        this.rawUpPoint = new PointF();
        this.handler = new Handler(Looper.getMainLooper());
        this.gestureStep = -1;
        this.scalePercent = 0;
        this.longPressTask = new LongPressTask(this);
        this.listener = listener;
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // scalePercent starts at 0, so this call never takes the unchanged early return and the
        // thresholds are always computed.
        this.setSensitivity(100);
    }

    public final void setSensitivity(int percent) {
        if (this.scalePercent != percent) {
            this.scalePercent = percent;
            float scale = ((float) percent) / 100f;
            // With a touch slop of 16 px at 100 %, the horizontal threshold is 24 px and the
            // vertical one 12 px; at 200 % both double.
            this.horizontalThreshold = this.touchSlop * 1.5f * scale;
            this.verticalThreshold = this.touchSlop * 0.75f * scale;
        }
    }

    public final boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // ACTION_POINTER_DOWN is handled as ACTION_CANCEL, so a second finger aborts the
        // gesture.
        if (action == MotionEvent.ACTION_POINTER_DOWN) {
            action = MotionEvent.ACTION_CANCEL;
        }
        if (action == MotionEvent.ACTION_DOWN) {
            this.downPoint.x = event.getX();
            this.downPoint.y = event.getY();
            this.rawDownPoint.x = event.getRawX();
            this.rawDownPoint.y = event.getRawY();
            this.gestureStep = 0;
            return false;
        }
        if (action == MotionEvent.ACTION_MOVE) {
            int step = this.gestureStep;
            if (step >= 0) {
                int direction;
                if (step == 0) {
                    direction = this.computeDirection(event, this.horizontalThreshold);
                    // Only a horizontal first stroke starts a gesture; any other move leaves the
                    // event unconsumed.
                    if (direction == 4 || direction == 6) {
                        this.lastDirection = direction;
                        this.gestureStep = this.gestureStep + 1;
                        // Arms the pause timer: if no further stroke arrives within 500 ms,
                        // LongPressTask cancels the gesture.
                        this.handler.postDelayed(this.longPressTask, 500L);
                        this.listener.onGestureChanged();
                        return true;
                    }
                    return false;
                }
                direction = this.computeDirection(event, this.verticalThreshold);
                if (direction == 0) {
                    return false;
                }
                // Any recognised move restarts the 500 ms timer, even one that repeats the
                // previous direction.
                this.handler.removeCallbacks(this.longPressTask);
                this.handler.postDelayed(this.longPressTask, 500L);
                step = this.gestureStep;
                int lastDirection = step > 0 ? DigitUtils.getDigit(this.lastDirection, step - 1) : 0;
                // Continuing in the same direction does not count as a new stroke.
                if (direction == lastDirection) {
                    return false;
                }
                // A direction change after three strokes cancels the whole gesture instead of
                // being recorded.
                if (step >= 3) {
                    if (step > 0) {
                        this.gestureStep = -1;
                        this.listener.onGestureChanged();
                    } else {
                        this.gestureStep = -1;
                    }
                } else {
                    int code = this.lastDirection;
                    this.gestureStep++;
                    // For example, after left (4), a move down records 2 at position 1 and
                    // gestureStep becomes 2.
                    this.lastDirection = DigitUtils.setDigit(code, step, direction);
                }
                this.listener.onGestureChanged();
                return false;
            }
        }
        if (action == MotionEvent.ACTION_UP) {
            final SwipeDetector self = this;
            this.handler.removeCallbacks(this.longPressTask);
            int step = this.gestureStep;
            // Only a gesture with at least one stroke is reported; a plain tap falls through
            // without a gesture callback.
            if (step > 0) {
                int direction = this.lastDirection;
                this.rawUpPoint.x = event.getRawX();
                this.rawUpPoint.y = event.getRawY();
                // Posted to the handler, so onGesture runs after this event has been handled.
                // direction is read before gestureStep is reset.
                handler.post(new Runnable() {
                    @Override
                    public final void run() {
                        self.listener.onGesture(direction, self.rawDownPoint, self.rawUpPoint);
                    }
                });
                if (this.gestureStep > 0) {
                    this.gestureStep = -1;
                    this.listener.onGestureChanged();
                } else {
                    this.gestureStep = -1;
                }
                return true;
            }
            if (step > 0) {
                this.gestureStep = -1;
                this.listener.onGestureChanged();
            } else {
                this.gestureStep = -1;
            }
        } else if (action == MotionEvent.ACTION_CANCEL) {
            // Cancel, including a second finger going down, resets the state and stops the timer;
            // the listener is notified even when no stroke was recorded.
            if (this.gestureStep > 0) {
                this.gestureStep = -1;
                this.listener.onGestureChanged();
            } else {
                this.gestureStep = -1;
            }
            this.handler.removeCallbacks(this.longPressTask);
            this.listener.onGestureChanged();
        }
        return false;
    }

    private int computeDirection(MotionEvent event, float threshold) {
        int direction = 0;
        float x1 = event.getX();
        float y = event.getY();
        float x = Math.abs(this.downPoint.x - x1);
        float rel = Math.abs(this.downPoint.y - y);
        // When movement stays under the threshold on both axes, 0 is returned and the anchor stays
        // put, so small moves accumulate.
        if (x > threshold || rel > threshold) {
            // One axis must exceed 1.5 times the other: dx 30 with dy 10 is horizontal, while dx
            // 20 with dy 18 gives 0.
            if (((double) x) > ((double) rel) * 1.5) {
                direction = ((double) x1) <= ((double) this.downPoint.x) ? 4 : 6;
            } else if (((double) rel) > ((double) x) * 1.5) {
                direction = ((double) y) <= ((double) this.downPoint.y) ? 8 : 2;
            }
            // The anchor moves once the threshold is crossed, even when the result is 0 for a
            // diagonal, so each stroke is measured from the point where the last move was
            // recognised.
            this.downPoint.x = x1;
            this.downPoint.y = y;
            return direction;
        }
        return direction;
    }
}
