package o;

/**
 * The keyword groups (KeywordList) changed: the thread list is sorted and grouped again, now if
 * it is started, else when it starts (ThreadListFragment.invalidateSort).
 */
public final class BoardEventObserver implements EventListener<Boolean> {
    private final ThreadListFragment fragment;

    public BoardEventObserver(ThreadListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onEvent(Boolean changed) {
        fragment.invalidateSort();
    }
}
