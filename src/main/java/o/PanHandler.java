package o;

import android.view.MotionEvent;

/**
 * Tracks a two-finger pan: DrawingView sets panning when a second finger lands, seeds lastFocus,
 * reads currentFocus on each move and hands the focus change to onPan.
 */
public abstract class PanHandler {
    public float downX;
    public float downY;
    public boolean panning;
    public final float[] lastFocus = new float[2];
    public final float[] currentFocus = new float[2];

    public abstract void onPan(float dx, float dy);

    /**
     * Writes the mean position of the pointers still down into out[0] (x) and out[1] (y); a
     * pointer going up in this event is left out.
     */
    public static void readFocus(MotionEvent event, float[] out) {
        int count = event.getPointerCount();
        int skip = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
        float sumX = 0f;
        float sumY = 0f;
        int n = 0;
        for (int i = 0; i < count; i++) {
            if (i == skip) {
                continue;
            }
            sumX += event.getX(i);
            sumY += event.getY(i);
            n++;
        }
        if (n > 0) {
            out[0] = sumX / n;
            out[1] = sumY / n;
        }
    }
}
