/*
 * Opens a file chooser as a child dialog for a `FileSelectPreference` and writes the path that
 * comes back into the preference's text. The result listener and the chooser share the request key
 * "selectedFile", which is what links the chosen path back to this fragment.
 */
package o;

import android.os.Bundle;

import app.FileChooserFragment;
import jp.lorvavan.a2chMate.ui.setting.preference.fileselect.FileSelectPreference;

public class FileSelectPreferenceFragment extends PreferenceDialogFragment<FileSelectPreference> {
    public static FileSelectPreferenceFragment newInstance(String key) {
        FileSelectPreferenceFragment fragment = new FileSelectPreferenceFragment();
        Bundle bundle = new Bundle();
        bundle.putString("key", key);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        final FileSelectPreference preference = getPreference();
        // The listener is registered on every creation, including after recreation, so a result
        // from a restored chooser still reaches the preference.
        getChildFragmentManager().setFragmentResultListener("selectedFile", this, new FileChooserFragment.PathListener() {
            @Override
            public final void onPathSelected(String path) {
                preference.setText(path);
            }
        });
        // The chooser is shown only on first creation; after recreation the fragment manager
        // restores the existing dialog instead of opening a second one.
        if (bundle == null) {
            BaseDialogFragment dialog = FileChooserFragment.newInstance(preference.getTitle().toString(), preference.file, false);
            MateApplication.setRequestKey(dialog, "selectedFile");
            dialog.show(getChildFragmentManager(), "dialog");
        }
    }
}
