package common;

import jp.lorvavan.a2chMate.ui.reslist.ResListFragment;

/** After an auto reload, once the list is measured: the last post comes into view. */
public final class AutoReloadMeasureTask implements Runnable {
    private final ResListFragment fragment;

    public AutoReloadMeasureTask(ResListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.listView != null) {
            fragment.scrollToRes(fragment.adapter.responses.size());
        }
    }
}
