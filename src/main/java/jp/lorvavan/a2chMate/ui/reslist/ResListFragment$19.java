/*
 * Receives the result of a search task: the list delivered to onResult becomes the fragment's
 * selection tracker positions, and onComplete clears the fragment's reference to the task.
 */
package jp.lorvavan.a2chMate.ui.reslist;

import java.util.ArrayList;

import jp.lorvavan.a2chMate.task.ResultListener;

final class ResListFragment$19 extends ResultListener {
    private ResListFragment fragment;

    ResListFragment$19(ResListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResult(Object obj) {
        this.fragment.selectionTracker.setPositions((ArrayList) obj);
    }

    @Override
    public final void onComplete() {
        super.onComplete();
        this.fragment.searchTask = null;
    }
}
