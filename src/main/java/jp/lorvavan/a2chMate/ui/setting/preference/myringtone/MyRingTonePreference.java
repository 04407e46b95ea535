package jp.lorvavan.a2chMate.ui.setting.preference.myringtone;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.util.AttributeSet;

import androidx.preference.Preference;

import jp.lorvavan.a2chMate.ui.setting.preference.BaseStringDialogPreference;

import o.RingtoneDialog;
import androidx.preference.PreferenceFragmentCompat;

public class MyRingTonePreference extends BaseStringDialogPreference {

    public MyRingTonePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public CharSequence getSummary() {
        // Falls back to the base summary when no value is stored or the system cannot resolve it
        // to a ringtone.
        Uri uri = getRingtoneUri();
        if (uri != null) {
            Ringtone ringTone = RingtoneManager.getRingtone(getContext(), uri);
            if (ringTone != null) {
                return ringTone.getTitle(getContext());
            }
        }
        return super.getSummary();
    }

    public final Uri getRingtoneUri() {
        if (value != null) {
            try {
                return Uri.parse(value);
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    @Override
    public boolean showDialog(PreferenceFragmentCompat fragment, Preference preference) {
        RingtoneDialog dialog = RingtoneDialog.newInstance(preference.getKey());
        dialog.show(fragment.getChildFragmentManager(), "dialog");
        return true;
    }
}
