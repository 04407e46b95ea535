/*
 * Holds a task that calls ResListFragment.access$3700 on the fragment when run.
 */
package jp.lorvavan.a2chMate.ui.reslist;

final class ResListFragment$7 implements Runnable {
    private ResListFragment fragment;

    ResListFragment$7(ResListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        ResListFragment.access$3700(this.fragment);
    }
}
