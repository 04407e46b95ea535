package common;

import androidx.fragment.app.FragmentManager;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

/**
 * The settings screen as its preferences see it: the fragment whose child fragment manager shows
 * their dialogs (o.SettingsFragment).
 */
public interface PreferenceHost {

    FragmentManager getChildFragmentManager();

    /**
     * A preference that opens its own dialog or screen instead of the default preference dialog.
     * The settings screen calls showDialog; a preference overrides either showDialog (it gets the
     * fragment) or onPreferenceClick (it gets the host).
     */
    interface DialogPreferenceSource {

        default boolean showDialog(PreferenceFragmentCompat fragment, Preference preference) {
            return onPreferenceClick((PreferenceHost) fragment, preference);
        }

        default boolean onPreferenceClick(PreferenceHost host, Preference preference) {
            return false;
        }
    }
}
