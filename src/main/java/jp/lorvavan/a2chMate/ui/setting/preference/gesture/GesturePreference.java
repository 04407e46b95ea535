/*
 * The summary is whatever DigitUtils.toArrowString returns for the current int. The dialog is
 * opened with the preference key, so the dialog and this row read and write one stored entry.
 */
package jp.lorvavan.a2chMate.ui.setting.preference.gesture;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.Preference;

import jp.lorvavan.a2chMate.ui.setting.preference.BaseIntDialogPreference;

import app.GestureDialogFragment;
import o.DigitUtils;
import androidx.preference.PreferenceFragmentCompat;

/**
 * Holds a gesture as an int through the base class and edits it in GestureDialogFragment.
 */
public class GesturePreference extends BaseIntDialogPreference {

    public GesturePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public CharSequence getSummary() {
        // Recomputed on each call, so once the value changes the row shows the new text on its
        // next bind.
        return DigitUtils.toArrowString(getValue());
    }

    @Override
    public boolean showDialog(PreferenceFragmentCompat fragment, Preference preference) {
        GestureDialogFragment dialog = GestureDialogFragment.newInstance(preference.getKey());
        dialog.show(fragment.getChildFragmentManager(), "dialog");
        return true;
    }
}
