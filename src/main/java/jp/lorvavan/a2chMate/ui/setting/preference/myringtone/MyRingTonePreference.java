/*
 * Stores a ringtone as the string form of its URI, using the text held by
 * BaseStringDialogPreference. getSummary turns that string back into a Uri and asks
 * RingtoneManager for the sound's title. It falls back to the base summary when there is no text
 * or no matching ringtone. The picker dialog is opened with the preference key.
 */
package jp.lorvavan.a2chMate.ui.setting.preference.myringtone;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.util.AttributeSet;

import androidx.preference.Preference;

import jp.lorvavan.a2chMate.ui.setting.preference.BaseStringDialogPreference;

import app.RingtonePickerDialogFragment;
import androidx.preference.PreferenceFragmentCompat;

public class MyRingTonePreference extends BaseStringDialogPreference {

    public MyRingTonePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public CharSequence getSummary() {
        Uri uri = getRingtoneUri();
        if (uri != null) {
            // The title is looked up on every summary request rather than cached.
            Ringtone ringTone = RingtoneManager.getRingtone(getContext(), uri);
            if (ringTone != null) {
                return ringTone.getTitle(getContext());
            }
        }
        return super.getSummary();
    }

    public final Uri getRingtoneUri() {
        // Null text means nothing is stored yet, and a parse failure also yields null; getSummary
        // treats both as no ringtone.
        if (getText() != null) {
            try {
                return Uri.parse(getText());
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    /**
     * Stores the picked ringtone's URI; null (the silent choice) stores no sound.
     */
    public final void saveRingtoneUri(String uri) {
        setText(uri);
    }

    @Override
    public boolean showDialog(PreferenceFragmentCompat fragment, Preference preference) {
        RingtonePickerDialogFragment dialog = RingtonePickerDialogFragment.newInstance(preference.getKey());
        dialog.show(fragment.getChildFragmentManager(), "dialog");
        return true;
    }
}
