/*
 * Observes a Boolean LiveData and refreshes the tablet home activity's panels on every change,
 * ignoring the value delivered.
 */
package o;

import jp.lorvavan.a2chMate.activity.TabletHomeActivity;

public final class TabletHomeCallback implements androidx.lifecycle.Observer<Boolean> {
    private TabletHomeActivity activity;

    public TabletHomeCallback(TabletHomeActivity ha) {
        activity = ha;
    }

    @Override
    public final void onChanged(Boolean obj) {
        TabletHomeActivity ha = activity;
        ha.refreshPanels();
    }
}
