/*
 * Runnable that calls ResListFragment.refreshPosts on the fragment given at construction each time
 * it runs.
 */
package o;

import jp.lorvavan.a2chMate.ui.reslist.ResListFragment;

final class RefreshRunnable implements Runnable {
    private ResListFragment fragment;

    RefreshRunnable(ResListFragment resListFragment) {
        this.fragment = resListFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ResListFragment.refreshPosts(this.fragment);
    }
}
