/*
 * Callbacks for a parent view in nested scrolling: accepting, pre-scroll, scroll and stop. Each
 * one carries an extra int type along with the views and distances.
 */
package o;

import android.view.View;

public interface WindowInsetsCompatImpl29 {
    boolean onStartNestedScroll(View child, View target, int axes, int type);

    void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type);

    void onStopNestedScroll(View target, int type);

    void onNestedPreScroll(View target, int dx, int dy, int[] consumed, int type);

    void onNestedScrollAccepted(View child, View target, int axes, int type);
}
