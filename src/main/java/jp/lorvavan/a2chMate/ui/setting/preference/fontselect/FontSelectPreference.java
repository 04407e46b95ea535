/*
 * Stores a string setting and shows the stored text itself as the summary. Clicking opens
 * FontSelectDialog, keyed by the preference key, through the fragment's child fragment manager
 * under the tag "dialog". Storage and text access come from BaseStringDialogPreference.
 */
package jp.lorvavan.a2chMate.ui.setting.preference.fontselect;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.Preference;

import jp.lorvavan.a2chMate.ui.setting.preference.BaseStringDialogPreference;

import o.FontSelectDialog;
import androidx.preference.PreferenceFragmentCompat;

public class FontSelectPreference extends BaseStringDialogPreference {

    public FontSelectPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean showDialog(PreferenceFragmentCompat fragment, Preference preference) {
        FontSelectDialog dialog = FontSelectDialog.newInstance(preference.getKey());
        dialog.show(fragment.getChildFragmentManager(), "dialog");
        return true;
    }

    @Override
    public CharSequence getSummary() {
        return getText();
    }
}
