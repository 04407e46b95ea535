package o;

public final class ReloadCallback implements setScrollingTouchSlop {
    private ThreadListFragment target;

    /**
     * Any event marks the list stale. The event's content is never read.
     */
    @Override
    public final void b(Object value) {
        FilterEvent event = (FilterEvent) value;
        this.target.markStale();
    }

    public ReloadCallback(ThreadListFragment target) {
        this.target = target;
    }
}
