/*
 * Points the restore file picker at the backup directory, clears its text and attaches
 * RdpChangeListener. Choosing a file then asks for confirmation before the value is stored and the
 * process exits.
 */
package o;

import jp.lorvavan.a2chMate.ui.setting.preference.fileselect.FileSelectPreference;

final class FileSelectHandler implements SettingsFragment.PreferenceHandler {
    final MateApplication app;
    private SettingsFragment fragment;

    FileSelectHandler(SettingsFragment settingsFragment, MateApplication mateApplication) {
        this.fragment = settingsFragment;
        this.app = mateApplication;
    }

    public final void handle(Object obj) {
        androidx.preference.Preference preference = (androidx.preference.Preference) obj;
        FileSelectPreference fileSelectPreference = (FileSelectPreference) preference;
        fileSelectPreference.file = MateApplication.getCommonHolder().getBackupDir();
        // Clears any text set earlier, so no previous choice is shown when the screen opens.
        fileSelectPreference.setText((String) null);
        preference.setOnPreferenceChangeListener(new RdpChangeListener(this));
    }
}
