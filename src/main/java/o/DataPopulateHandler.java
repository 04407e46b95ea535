/*
 * Shows the current post route as the preference summary and makes a click open the post menu.
 * When that menu is dismissed the summary is refreshed. One DataRefreshRunnable serves both the
 * first fill and each later refresh.
 */
package o;

import androidx.fragment.app.FragmentActivity;

final class DataPopulateHandler implements SettingsFragment.PreferenceHandler {
    final FragmentActivity activity;
    private SettingsFragment fragment;

    DataPopulateHandler(SettingsFragment settingsFragment, FragmentActivity actBase) {
        this.fragment = settingsFragment;
        this.activity = actBase;
    }

    public final void handle(Object obj) {
        androidx.preference.Preference preference = (androidx.preference.Preference) obj;
        AppPreferences prefs = AppPreferences.getInstance(this.fragment.requireContext());
        DataRefreshRunnable runnable = new DataRefreshRunnable(this, preference, prefs);
        // Run once now, so the summary is filled before any click.
        runnable.run();
        preference.setOnPreferenceClickListener(new DataRefreshDismissListener(this, runnable));
    }
}
