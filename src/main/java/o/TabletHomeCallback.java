package o;

import jp.lorvavan.a2chMate.activity.TabletHomeActivity;

public final class TabletHomeCallback implements ResultCallback {
    private TabletHomeActivity activity;

    public TabletHomeCallback(TabletHomeActivity ha) {
        activity = ha;
    }

    /**
     * The result object is ignored; any result just refreshes the activity.
     */
    @Override
    public final void onResult(Object obj) {
        TabletHomeActivity ha = activity;
        ha.refresh();
    }
}
