/*
 * Periodic check, given 500 as its PeriodicTask interval, that tracks reading progress in a
 * ResListFragment thread. A tick does work only while the fragment is resumed, has a list, a
 * positive thread id, content and adapters, and no active load. It takes the larger of the visible
 * read count and the range value. When that differs from pageIndex, it updates cacheVersion and
 * pageIndex and saves the position through threadSync if one exists.
 */
package o;

import jp.lorvavan.a2chMate.ui.reslist.ResListFragment;
import android.os.Handler;

final class ScrollCheckTask extends PeriodicTask {
    private ResListFragment fragment;

    ScrollCheckTask(ResListFragment resListFragment, String str, Handler handler) {
        super(str, handler, 500L);
        this.fragment = resListFragment;
    }

    @Override // o.PeriodicTask
    public final void onTick() {
        if (this.fragment.isResumed() && this.fragment.listView != null && this.fragment.threadId > 0 && this.fragment.hasThreadContent() && this.fragment.adapter != null && ResListFragment.getCurrentAdapterOrNull(this.fragment) != null && !ResListFragment.getLoadState(this.fragment).active) {
            int max = Math.max(ReadState.forBoard(this.fragment.listView, this.fragment.viewModel7.rangeState.get()).count, this.fragment.viewModel7.rangeState.get());
            if (this.fragment.pageIndex != max) {
                this.fragment.cacheVersion = this.fragment.adapter.responses.size() - max;
                this.fragment.pageIndex = max;
                if (this.fragment.threadSync != null && this.fragment.boardInfo != null && this.fragment.boardInfo.threadId != null) {
                    this.fragment.threadSync.saveReadPosition(this.fragment.boardInfo.threadId.longValue(), this.fragment.pageIndex);
                }
            }
        }
    }
}
