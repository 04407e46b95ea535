package o;

/**
 * Runnable posted to the list; each run asks the fragment to rebuild its post list.
 */
final class ReloadRunnable implements Runnable {
    private ResListFragment fragment;

    ReloadRunnable(ResListFragment resListFragment) {
        this.fragment = resListFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.fragment.refreshList();
    }
}
