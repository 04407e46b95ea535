/*
 * A string setting edited in EditTextPreferenceDialog, configured by three XML attributes read
 * once in the constructor: password, single-line and a hint. The dialog receives this preference
 * object itself rather than a key. For password entries the summary never shows the stored text.
 */
package jp.lorvavan.a2chMate.ui.setting.preference.myedittext;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.preference.Preference;

import jp.lorvavan.a2chMate.ui.setting.preference.BaseStringDialogPreference;

import o.AttrIds;
import o.EditTextPreferenceDialog;
import androidx.preference.PreferenceFragmentCompat;

public class MyEditTextPreference extends BaseStringDialogPreference {

    public final boolean password;
    public final boolean singleLine;
    public final String hint;

    public MyEditTextPreference(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, AttrIds.Styleable.myEditTextPreference);
        // Both flags default to false when the attribute is absent, and the hint stays null.
        password = a.getBoolean(AttrIds.Styleable.myEditTextPassword, false);
        singleLine = a.getBoolean(AttrIds.Styleable.myEditTextSingleLine, false);
        hint = a.getString(AttrIds.Styleable.myEditTextHint);
        a.recycle();
    }

    @Override
    public CharSequence getSummary() {
        if (password) {
            // Any non-empty password shows the same five dots, so its length is not revealed; an
            // empty one shows no summary.
            if (!TextUtils.isEmpty(getText())) {
                return "●●●●●";
            } else {
                return null;
            }
        }
        return getText();
    }

    @Override
    public boolean showDialog(PreferenceFragmentCompat fragment, Preference preference) {
        EditTextPreferenceDialog dialog = EditTextPreferenceDialog.newInstance(this);
        dialog.show(fragment.getChildFragmentManager(), "dialog");
        return true;
    }
}
