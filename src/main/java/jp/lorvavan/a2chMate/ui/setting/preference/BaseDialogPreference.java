/*
 * Common base for dialog-style preferences. It joins androidx DialogPreference with the host's
 * DialogPreferenceSource interface, which the subclasses implement.
 */
package jp.lorvavan.a2chMate.ui.setting.preference;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.DialogPreference;

import common.PreferenceHost;

public abstract class BaseDialogPreference extends DialogPreference
implements PreferenceHost.DialogPreferenceSource {

    public BaseDialogPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
