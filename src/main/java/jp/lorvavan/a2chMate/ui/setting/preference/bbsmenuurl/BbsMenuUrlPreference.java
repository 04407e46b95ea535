/*
 * A preference that opens a BbsMenuUrlDialog when clicked.
 */
package jp.lorvavan.a2chMate.ui.setting.preference.bbsmenuurl;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.Preference;

import jp.lorvavan.a2chMate.ui.setting.preference.BaseStringDialogPreference;

import o.BbsMenuUrlDialog;
import common.PreferenceHost;

public class BbsMenuUrlPreference extends BaseStringDialogPreference {

    public BbsMenuUrlPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onPreferenceClick(PreferenceHost host, Preference preference) {
        // The dialog is given this preference's key so it works on the same setting. Returning
        // true marks the click as handled.
        BbsMenuUrlDialog.newInstance(preference.getKey())
                .show(host.getChildFragmentManager(), "dialog");
        return true;
    }
}
