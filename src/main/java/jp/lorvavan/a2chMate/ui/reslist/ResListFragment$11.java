/*
 * Holds a task that calls the fragment's refreshHidden() when run.
 */
package jp.lorvavan.a2chMate.ui.reslist;

final class ResListFragment$11 implements Runnable {
    private ResListFragment fragment;

    ResListFragment$11(ResListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.refreshHidden();
    }
}
