/*
 * Runs a check every 500 ms that tracks how far the user has read in the current thread and saves
 * that position when it moves. It acts only when the fragment is resumed and current, has a list,
 * an adapter and a positive threadId, and access$3500 is non-null with access$3600 inactive.
 */
package jp.lorvavan.a2chMate.ui.reslist;

import android.os.Handler;

import o.MetaInfo;
import o.PeriodicTask;

final class ResListFragment$15 extends PeriodicTask {
    private ResListFragment fragment;

    ResListFragment$15(ResListFragment fragment, String name, Handler handler) {
        super(name, handler, 500L);
        this.fragment = fragment;
    }

    @Override
    public final void onTick() {
        if (this.fragment.isResumed() && this.fragment.listView != null && this.fragment.threadId > 0) {
            if (this.fragment.isCurrentPage() && this.fragment.adapter != null) {
                if (!(ResListFragment.access$3500(this.fragment) == null || ResListFragment.access$3600(this.fragment).isActive())) {
                    // The response number at the read position is compared with readPosition, and
                    // the larger wins, so the tracked position never drops below the read mark.
                    int a = MetaInfo.find(this.fragment.listView, this.fragment.state.readPosition).resNumber;
                    int i = this.fragment.state.readPosition;
                    if (a <= i) {
                        a = i;
                    }
                    // Changes are saved only when the tracked number moves, so an unchanged
                    // position causes no write.
                    if (this.fragment.lastPosition != a) {
                        ResListFragment resListFragment = this.fragment;
                        // This is the count of responses after the tracked one. For example, 200
                        // responses at position 150 gives 50.
                        resListFragment.lastSelectedPos = resListFragment.adapter.responses.size() - a;
                        this.fragment.lastPosition = a;
                        ResListFragment resListFragment2 = this.fragment;
                        // Saving needs a tracker, board info and a non-null threadId. Otherwise
                        // only the in-memory fields change.
                        if (!(resListFragment2.positionTracker == null || resListFragment2.boardInfo == null || resListFragment2.boardInfo.threadId == null)) {
                            resListFragment2.positionTracker.savePosition(resListFragment2.boardInfo.threadId.longValue(), resListFragment2.lastPosition);
                        }
                    }
                }
            }
        }
    }
}
