package o;

/**
 * Resyncs the SettingsState flags on every change; the delivered value is ignored.
 */
public final class SettingsSyncListener implements setScrollingTouchSlop {

    private SettingsState viewModel;
    public SettingsSyncListener(SettingsState settingsState) {
        this.viewModel = settingsState;
    }

    @Override
    public final void b(Object obj) {
        this.viewModel.syncFlags();
    }
}
