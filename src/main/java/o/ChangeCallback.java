package o;

public final class ChangeCallback implements setScrollingTouchSlop {
    private ThreadListFragment target;

    /**
     * Any event marks the list stale. The event's content is never read.
     */
    @Override
    public final void b(Object value) {
        ChangeEvent event = (ChangeEvent) value;
        this.target.markStale();
    }

    public ChangeCallback(ThreadListFragment target) {
        this.target = target;
    }
}
