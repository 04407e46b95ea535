/*
 * Casts its argument and does nothing else. onCreatePreferences runs it for sync2chGroup, which is
 * left as inflated.
 */
package o;

final class PreferenceNoopHandler implements SettingsFragment.PreferenceHandler {
    private SettingsFragment fragment;

    PreferenceNoopHandler(SettingsFragment settingsFragment) {
        this.fragment = settingsFragment;
    }

    public final void handle(Object obj) {
        androidx.preference.Preference preference = (androidx.preference.Preference) obj;
    }
}
