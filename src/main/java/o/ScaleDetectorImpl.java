/*
 * Detects a two-finger drag. A second pointer going down records both screen positions and whether
 * the fingers sit mostly side by side. Later moves stay passive until both fingers pass the touch
 * slop in the same direction and the listener's canMove allows it. After that, each move reports
 * the change in the fingers' average offset through onMove. Lifting a pointer or a cancel resets
 * the drag.
 */
package o;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public final class ScaleDetectorImpl
extends TouchHandler {
    /**
     * True from the start of a drag until the next pointer-up or cancel.
     */
    private boolean active;
    /**
     * Set on each second-pointer down, and a drag can start only while it is true.
     */
    private boolean horizontalLock;
    private PointF downPoint1 = new PointF();
    private PointF downPoint2 = new PointF();
    /**
     * Average displacement of the two pointers since they went down. It turns absolute offsets
     * into per-event deltas.
     */
    private PointF lastCenter = new PointF();
    private TouchHandler.TouchCallback listener;
    /**
     * Touch slop in pixels for this context's display, which is the distance both fingers must
     * travel.
     */
    private float touchSlop;

    public ScaleDetectorImpl(Context context, TouchHandler.TouchCallback listener) {
        this.listener = listener;
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean isActive() {
        return this.active;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (!this.active) {
            if (action == MotionEvent.ACTION_MOVE) {
                // Without side-by-side fingers the move is consumed but never starts a drag.
                if (!this.horizontalLock) return true;
                if (event.getPointerCount() >= 2) {
                    float rawX = event.getRawX();
                    float rawY = event.getRawY();
                    // Screen coordinates of the second pointer
                    float rawX2 = event.getX(1) + (event.getRawX() - event.getX());
                    float rawY2 = event.getY(1) + (event.getRawY() - event.getY());
                    // Offsets are measured from the down positions, not from the previous event.
                    float dx1 = rawX - this.downPoint1.x;
                    float dx2 = rawX2 - this.downPoint2.x;
                    float dy1 = rawY - this.downPoint1.y;
                    float dy2 = rawY2 - this.downPoint2.y;
                    float slop = this.touchSlop;
                    // Both fingers must pass the slop on the same axis with the same sign. With
                    // slop 8, dx1 = 10 and dx2 = 12 qualify, but dx1 = 10 and dx2 = -12 (a pinch)
                    // do not.
                    if (!((dx1 > slop) && (dx2 > slop) || (dx1 < -slop) && (dx2 < -slop) || (dy1 > slop) && (dy2 > slop) || (dy1 < -slop) && (dy2 < -slop))) return true;
                    float centerX = (dx1 + dx2) / 2.0f;
                    float centerY = (dy1 + dy2) / 2.0f;
                    float previousX = this.lastCenter.x;
                    float previousY = this.lastCenter.y;
                    // The center is stored even when canMove refuses, so later deltas start from
                    // it. No onMove is sent for this starting event.
                    this.lastCenter.set(centerX, centerY);
                    if (this.listener.canMove()) {
                        this.active = true;
                    }
                    return true;
                }
            } else if (action == MotionEvent.ACTION_POINTER_DOWN && event.getPointerCount() >= 2) {
                this.downPoint1.set(event.getRawX(), event.getRawY());
                this.downPoint2.set(event.getX(1) + (event.getRawX() - event.getX()), event.getY(1) + (event.getRawY() - event.getY()));
                this.lastCenter.set(0.0f, 0.0f);
                // Side by side means the horizontal gap is more than three times the vertical gap.
                // Fingers 300 px apart across and 90 px down qualify, but 100 px down does not.
                this.horizontalLock = Math.abs(this.downPoint1.x - this.downPoint2.x) > Math.abs(this.downPoint1.y - this.downPoint2.y) * 3.0f;
            }
        } else if (action == MotionEvent.ACTION_MOVE && event.getPointerCount() >= 2) {
            float rawX = event.getRawX();
            float rawY = event.getRawY();
            float rawX2 = event.getX(1) + (event.getRawX() - event.getX());
            float rawY2 = event.getY(1) + (event.getRawY() - event.getY());
            // Average of the two pointers' displacements. For example, offsets of 10 and 20 px
            // give 15.
            float centerX = (rawX - this.downPoint1.x + (rawX2 - this.downPoint2.x)) / 2.0f;
            float centerY = (rawY - this.downPoint1.y + (rawY2 - this.downPoint2.y)) / 2.0f;
            // An unchanged center sends nothing, so onMove always gets at least one nonzero delta.
            if (centerX != this.lastCenter.x || centerY != this.lastCenter.y) {
                float previousX = this.lastCenter.x;
                float previousY = this.lastCenter.y;
                this.lastCenter.set(centerX, centerY);
                this.listener.onMove(centerX - previousX, centerY - previousY);
            }
            return true;
        }
        // Lifting any pointer or a cancel (code 3) ends the drag, and the event is not consumed.
        if (action == MotionEvent.ACTION_POINTER_UP || action == MotionEvent.ACTION_CANCEL) {
            this.active = false;
        }
        // Also reached by moves with fewer than two pointers and by other actions, none of which
        // are consumed.
        return false;
    }

}
