package o;

import androidx.fragment.app.FragmentActivity;

final class NetworkSelectorHandler implements SettingsFragment.PreferenceHandler {
    private FragmentActivity activity;
    private SettingsFragment fragment;

    NetworkSelectorHandler(SettingsFragment settingsFragment, FragmentActivity actBase) {
        this.fragment = settingsFragment;
        this.activity = actBase;
    }

    public final void handle(Object obj) {
        androidx.preference.Preference preference = (androidx.preference.Preference) obj;
        // Does nothing for a null preference or when isVisible() is false. Otherwise the value
        // passed to setEnabled follows NetworkSelector.isAvailable.
        if (preference != null && preference.isVisible()) {
            preference.setEnabled(NetworkSelector.isAvailable(this.activity));
        }
    }
}
