/*
 * Base for string-valued preferences. It keeps EditTextPreference's persisted text and adds the
 * host's DialogPreferenceSource interface.
 */
package jp.lorvavan.a2chMate.ui.setting.preference;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.EditTextPreference;

import common.PreferenceHost;

public abstract class BaseStringDialogPreference extends EditTextPreference
implements PreferenceHost.DialogPreferenceSource {

    public BaseStringDialogPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
