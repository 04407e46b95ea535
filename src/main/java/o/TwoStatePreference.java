package o;

/**
 * Lifecycle observer holding the layout-manager array given at construction.
 */
public final class TwoStatePreference implements EventObserver {
    private final LinearLayoutManager[] layoutManagers;

    public TwoStatePreference(LinearLayoutManager[] layoutManagers) {
        super();
        Preconditions2.checkNotNull(layoutManagers, "");
        this.layoutManagers = layoutManagers;
    }

    @Override
    public final void onStateChanged(EventOwner source, EventSource.IconCompatParcelizer event) {
        // Both source and event must be non-null.
        Preconditions2.checkNotNull(source, "");
        Preconditions2.checkNotNull(event, "");
        new Placeholder();
        for (LinearLayoutManager manager : this.layoutManagers) {
        }
        for (LinearLayoutManager manager : this.layoutManagers) {
        }
    }
}
