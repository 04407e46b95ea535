/*
 * A lifecycle observer built from an array of layout managers, which must not be null when it is
 * created. Each onStateChanged call requires a non-null source and event.
 */
package o;

import kotlin.jvm.internal.Intrinsics;

public final class TwoStatePreference implements EventObserver {
    private final LinearLayoutManager[] layoutManagers;

    public TwoStatePreference(LinearLayoutManager[] layoutManagers) {
        super();
        Intrinsics.checkNotNull(layoutManagers, "");
        this.layoutManagers = layoutManagers;
    }

    @Override
    public final void onStateChanged(EventOwner source, EventSource.IconCompatParcelizer event) {
        Intrinsics.checkNotNull(source, "");
        Intrinsics.checkNotNull(event, "");
        new Placeholder();
        for (LinearLayoutManager manager : this.layoutManagers) {
        }
        for (LinearLayoutManager manager : this.layoutManagers) {
        }
    }
}
