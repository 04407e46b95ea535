/*
 * Attaches ValidateListener to the proxy preference, so each new value is parsed as a proxy
 * setting before it is saved.
 */
package o;

final class ValidateHandler implements SettingsFragment.PreferenceHandler {
    private SettingsFragment fragment;

    ValidateHandler(SettingsFragment settingsFragment) {
        this.fragment = settingsFragment;
    }

    public final void handle(Object value) {
        ((androidx.preference.Preference) value).setOnPreferenceChangeListener(new ValidateListener(this));
    }
}
