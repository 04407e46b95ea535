/*
 * Runs when SwipeDetector's 500 ms timer fires with no new stroke: it ends the gesture by setting
 * gestureStep to -1, and notifies the listener only if strokes had been recorded.
 */
package o;

public final class LongPressTask implements Runnable {
    private SwipeDetector detector;
    @Override
    public final void run() {
        SwipeDetector gesture = this.detector;
        if (gesture.gestureStep > 0) {
            gesture.gestureStep = -1;
            gesture.listener.onGestureChanged();
            return;
        }
        gesture.gestureStep = -1;
    }

    public LongPressTask(SwipeDetector detector) {
        this.detector = detector;
        return;
    }
}
