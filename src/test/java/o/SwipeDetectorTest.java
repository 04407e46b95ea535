/*
 * Feeds hand-made MotionEvents to a SwipeDetector and collects the codes its listener receives. It
 * checks how a two-stroke gesture becomes one code and how DigitUtils reads that code back as
 * arrows and digits.
 */
package o;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.PointF;
import android.os.Looper;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Recording a gesture (the gesture settings and every gesture view): strokes become a code, one
 * keypad digit per stroke, which the gesture preference shows as arrows.
 */
@RunWith(RobolectricTestRunner.class)
public class SwipeDetectorTest {
    private final List<Integer> codes = new ArrayList<>();
    /**
     * Each finished gesture adds its code here; only these final codes are checked.
     */
    private final SwipeDetector detector = new SwipeDetector(RuntimeEnvironment.getApplication(),
            new SwipeDetector.GestureListener() {
                @Override
                public void onGestureChanged() {
                }

                @Override
                public void onGesture(int direction, PointF start, PointF end) {
                    codes.add(direction);
                }
            });

    private boolean touch(int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        try {
            return detector.onTouchEvent(event);
        } finally {
            // obtain takes the event from a shared pool, so the event is recycled once the
            // detector has seen it.
            event.recycle();
        }
    }

    @Test
    public void leftThenUpIsRecordedAsOneCode() {
        touch(MotionEvent.ACTION_DOWN, 200, 200);
        // Moves 80 px left, then 80 px up from there, with no lift in between.
        touch(MotionEvent.ACTION_MOVE, 120, 200);
        touch(MotionEvent.ACTION_MOVE, 120, 120);
        assertTrue(touch(MotionEvent.ACTION_UP, 120, 120));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, codes.size());
        // The code 84 holds the strokes lowest digit first. The units digit 4 is the first stroke,
        // left, and the tens digit 8 is the second stroke, up, which is the digit at index 1 and
        // the second arrow.
        assertEquals(84, (int) codes.get(0));
        assertEquals("← ↑ ", DigitUtils.toArrowString(codes.get(0)));
        assertEquals(8, DigitUtils.getDigit(codes.get(0), 1));
    }

    @Test
    public void verticalFirstStrokeStartsNoGesture() {
        touch(MotionEvent.ACTION_DOWN, 200, 200);
        // The first stroke goes 100 px straight up; the detector reports nothing and returns false
        // on release.
        touch(MotionEvent.ACTION_MOVE, 200, 100);
        assertFalse(touch(MotionEvent.ACTION_UP, 200, 100));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(codes.isEmpty());
        assertEquals("", DigitUtils.toArrowString(0));
    }
}
