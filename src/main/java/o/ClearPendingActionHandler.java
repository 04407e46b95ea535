/*
 * Sets the fragment's pendingAction to a new ReloadRunnable. SettingsFragment.onPause then runs it
 * on each pause from that point on.
 */
package o;

final class ClearPendingActionHandler implements SettingsFragment.PreferenceHandler {
    private SettingsFragment fragment;

    ClearPendingActionHandler(SettingsFragment settingsFragment) {
        this.fragment = settingsFragment;
    }

    public final void handle(Object obj) {
        androidx.preference.Preference preference = (androidx.preference.Preference) obj;
        this.fragment.pendingAction = new ReloadRunnable();
    }
}
