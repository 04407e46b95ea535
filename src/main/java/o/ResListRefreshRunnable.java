/*
 * Defers a list refresh: when run, it calls refreshList on the ResListFragment it was built with,
 * each time it runs.
 */
package o;

import jp.lorvavan.a2chMate.ui.reslist.ResListFragment;

final class ResListRefreshRunnable implements Runnable {
    private ResListFragment fragment;

    ResListRefreshRunnable(ResListFragment resListFragment) {
        this.fragment = resListFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.fragment.refreshList();
    }
}
