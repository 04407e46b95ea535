/*
 * A preference that stores a folder as a document-tree URI string in its text. Its summary shows
 * the folder's display name, and a click opens a ChooseFolderDialog for the same key. getFolderUri
 * parses the stored text back into a Uri.
 */
package jp.lorvavan.a2chMate.ui.setting.preference.choosefolder;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;

import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.Preference;

import jp.lorvavan.a2chMate.ui.setting.preference.BaseStringDialogPreference;

import o.ChooseFolderDialog;
import common.PreferenceHost;

public class ChooseFolderPreference extends BaseStringDialogPreference {

    public ChooseFolderPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public CharSequence getSummary() {
        return getDisplayPath();
    }

    private String getDisplayPath() {
        // The raw text is the fallback. If parsing or the tree lookup throws, the summary shows
        // the URI string itself.
        String uriString = getText();
        String result = uriString;
        try {
            DocumentFile rootDocTree = DocumentFile.fromTreeUri(getContext(),
                    Uri.parse(uriString));
            // getName may return null, and then the summary is empty.
            result = rootDocTree.getName();
        } catch (Exception e) {
            // nop
        }
        return result;
    }

    @Override
    public boolean onPreferenceClick(PreferenceHost host, Preference preference) {
        // Any earlier "chooseFolder" fragment is removed first, so only one dialog with that tag
        // is attached.
        Fragment fragment = host.getChildFragmentManager().findFragmentByTag("chooseFolder");
        if (fragment != null) {
            host.getChildFragmentManager().beginTransaction().remove(fragment).commit();
        }
        ChooseFolderDialog dialog = ChooseFolderDialog.newInstance(preference.getKey());
        FragmentTransaction tx = host.getChildFragmentManager().beginTransaction();
        // Container id 0 adds the dialog without placing it in any view.
        tx.add(0, dialog, "chooseFolder");
        tx.commit();

        return true;
    }

    public final Uri getFolderUri() {
        Uri result = null;
        try {
            // Returns null if parsing throws, for example when no text has been stored.
            result = Uri.parse(getText());
        } catch (Exception e) {
        }
        return result;
    }
}
