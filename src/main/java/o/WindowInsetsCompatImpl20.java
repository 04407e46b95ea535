/*
 * Turns relative gravity (start/end) into absolute left/right for the given layout direction.
 */
package o;

import android.view.Gravity;

public final class WindowInsetsCompatImpl20 {


    public static int getAbsoluteGravity(int gravity, int layoutDirection) {
        return Gravity.getAbsoluteGravity(gravity, layoutDirection);
    }
}
