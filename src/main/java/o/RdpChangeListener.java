/*
 * Intercepts a new value for the restore preference. It shows a confirmation dialog: OK writes the
 * value under the key "rdp" in the default preferences and ends the process, while Cancel drops
 * the value.
 */
package o;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import jp.lorvavan.a2chMate.R;

final class RdpChangeListener implements androidx.preference.Preference.OnPreferenceChangeListener {
    final FileSelectHandler owner;

    RdpChangeListener(FileSelectHandler fileSelectHandler) {
        this.owner = fileSelectHandler;
    }

    public final boolean onPreferenceChange(androidx.preference.Preference preference, Object newValue) {
        String rdp = (String) newValue;
        RdpChangeListener self = this;
        // self and rdp are captured so the OK handler can reach the application and the chosen
        // value after this method has returned.
        new AlertDialog.Builder(preference.getContext()).setTitle(R.string.rdp_change_title).setNegativeButton(android.R.string.cancel, null).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public final void onClick(DialogInterface dialogInterface, int i) {
                BootPreferences bootPreferences = new BootPreferences(self.owner.app);
                SharedPreferences.Editor edit = bootPreferences.defaultPrefs.edit();
                edit.putString("rdp", rdp);
                // commit() writes synchronously, so the value is on disk before System.exit(0)
                // ends the process; a write queued by apply() could be lost.
                edit.commit();
                System.exit(0);
            }
        }).show();
        // Returning false stops the preference from saving the value itself, so the dialog's OK
        // path is the only one that stores it.
        return false;
    }
}
