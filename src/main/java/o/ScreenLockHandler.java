/*
 * Enables the preference only on API 23 through 27, that is from M up to but not including P, and
 * disables it on every other level. A null preference is ignored.
 */
package o;

import android.os.Build;

final class ScreenLockHandler implements SettingsFragment.PreferenceHandler {
    private SettingsFragment fragment;

    ScreenLockHandler(SettingsFragment settingsFragment) {
        this.fragment = settingsFragment;
    }

    public final void handle(Object value) {
        androidx.preference.Preference preference = (androidx.preference.Preference) value;
        if (preference != null) {
            boolean enabled = false;
            // For example, SDK 28 fails the upper bound and SDK 22 fails the lower one, so both
            // leave the preference disabled.
            if (Build.VERSION_CODES.M <= Build.VERSION.SDK_INT && Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                enabled = true;
            }
            preference.setEnabled(enabled);
        }
    }
}
