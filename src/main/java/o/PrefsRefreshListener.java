/*
 * Recomputes SettingsState flags via syncFlags on every emission; the emitted value is ignored.
 */
package o;

import androidx.lifecycle.Observer;

public final class PrefsRefreshListener implements Observer {

    private SettingsState viewModel;
    public PrefsRefreshListener(SettingsState settingsState) {
        this.viewModel = settingsState;
    }

    @Override
    public final void onChanged(Object obj) {
        this.viewModel.syncFlags();
    }
}
