/*
 * Opens the system folder picker when the dialog is first created and stores the chosen tree URI
 * as the preference text. The launcher is registered in the constructor, before the fragment is
 * created, which the activity-result API requires.
 */
package o;

import android.net.Uri;
import android.os.Bundle;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.preference.EditTextPreference;

import jp.lorvavan.a2chMate.ui.setting.preference.choosefolder.ChooseFolderPreference;

public class ChooseFolderDialog extends PreferenceDialogFragment<ChooseFolderPreference> {
    private ActivityResultLauncher<Uri> pickFolder;

    public ChooseFolderDialog() {
        final ChooseFolderDialog chooseFolderDialog = this;
        this.pickFolder = registerForActivityResult(new ActivityResultContracts.OpenDocumentTree(), new ActivityResultCallback() {
            @Override
            public final void onActivityResult(Object obj) {
                Uri uri = (Uri) obj;
                EditTextPreference chooseFolderPreference = chooseFolderDialog.getPreference();
                // A null URI means the picker was cancelled, and the preference is left unchanged.
                if (uri != null) {
                    // The value 3 combines the read and write grant flags. Taking them as
                    // persistable keeps access to the folder across app restarts.
                    chooseFolderDialog.requireActivity().getContentResolver().takePersistableUriPermission(uri, 3);
                    chooseFolderPreference.setText(uri.toString());
                }
            }
        });
    }

    public static ChooseFolderDialog newInstance(String key) {
        ChooseFolderDialog fragment = new ChooseFolderDialog();
        Bundle bundle = new Bundle();
        bundle.putString("key", key);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Launching only when there is no saved state keeps the picker from reopening after
        // recreation. The current folder URI is passed as the starting location.
        if (savedInstanceState == null) {
            this.pickFolder.launch(getPreference().getFolderUri(), null);
        }
    }
}
