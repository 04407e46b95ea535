/*
 * Adds a nested-scroll callback that also receives a consumed array, alongside the inherited ones.
 */
package o;

import android.view.View;

public interface WindowInsetsCompatImpl30 extends WindowInsetsCompatImpl29 {
    void onNestedScrollConsumed(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type, int[] consumed);
}
