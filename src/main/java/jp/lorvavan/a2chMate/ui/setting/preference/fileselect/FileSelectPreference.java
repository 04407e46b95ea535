/*
 * A string preference whose click opens a FileSelectPreferenceFragment for this key, replacing any
 * earlier one tagged "fileSelect". Setting the text also notifies the change listener, but only
 * when the text actually changed.
 */
package jp.lorvavan.a2chMate.ui.setting.preference.fileselect;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.Preference;

import java.io.File;

import jp.lorvavan.a2chMate.ui.setting.preference.BaseStringDialogPreference;

import o.FileSelectPreferenceFragment;
import common.PreferenceHost;

public class FileSelectPreference extends BaseStringDialogPreference {

    public File file;

    public FileSelectPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void setText(String text) {
        // The old text is read before super.setText overwrites it, so it can be compared
        // afterwards.
        final String oldText = getText();
        super.setText(text);
        if (!TextUtils.equals(oldText, text)) {
            // The listener runs after the value is already stored. Its boolean result is ignored,
            // so it cannot reject the change.
            callChangeListener(text);
        }
    }

    @Override
    public boolean onPreferenceClick(PreferenceHost host, Preference preference) {
        FragmentManager fm = host.getChildFragmentManager();
        Fragment fragment = fm.findFragmentByTag("fileSelect");
        // The previous fragment is removed in its own commit before the new one is added under the
        // same tag.
        if (fragment != null) {
            fm.beginTransaction().remove(fragment).commit();
        }
        FragmentTransaction tx = fm.beginTransaction();
        tx.add(0, FileSelectPreferenceFragment.newInstance(preference.getKey()), "fileSelect");
        tx.commit();

        return true;
    }
}
