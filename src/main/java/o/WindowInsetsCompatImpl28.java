/*
 * Tests whether the event's source includes every bit of the given source mask.
 */
package o;

import android.view.MotionEvent;

public final class WindowInsetsCompatImpl28 {
    public static boolean isFromSource(MotionEvent event, int source) {
        // For example, mask 0b0010 matches source 0b0110, but mask 0b1010 does not.
        return (event.getSource() & source) == source;
    }
}
