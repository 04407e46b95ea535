/*
 * Intercepts a change to the data-directory preference and asks the user to confirm it in a
 * dialog. On OK, the chosen path goes to a DataDirConfirmListener. Returning false stops the
 * framework from storing the new value itself.
 */
package jp.lorvavan.a2chMate.fragment;

import android.app.AlertDialog;
import android.preference.Preference;

import jp.co.torvovo.android.a2chMate.R;

import common.BoardListStore;

class DataDirChangeListener implements Preference.OnPreferenceChangeListener{

    final RoidonSettingFragment fragment;
    final BoardListStore store;

    DataDirChangeListener(RoidonSettingFragment fragment, BoardListStore store) {
        this.fragment = fragment;
        this.store = store;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        String path = (String)newValue;
        new AlertDialog.Builder(preference.getContext()).setTitle(R.string.dialog_dataDirChange).setNegativeButton(android.R.string.cancel, null).setPositiveButton(android.R.string.ok, new DataDirConfirmListener(this, path)).show();
        return false;
    }
}
