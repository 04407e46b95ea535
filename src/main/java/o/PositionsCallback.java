/*
 * Task callback for a ResListFragment. The result is cast to an ArrayList and passed to
 * positionTracker, and onStart clears the fragment's searchTask after the base onStart.
 */
package o;

import jp.lorvavan.a2chMate.ui.reslist.ResListFragment;
import java.util.ArrayList;

final class PositionsCallback extends TaskCallback {
    private ResListFragment fragment;

    @Override // o.TaskCallback
    public final void onResult(Object obj) {
        this.fragment.positionTracker.setPositions((ArrayList) obj);
    }

    @Override // o.TaskCallback
    public final void onStart() {
        super.onStart();
        this.fragment.searchTask = null;
    }

    PositionsCallback(ResListFragment resListFragment) {
        this.fragment = resListFragment;
    }
}
