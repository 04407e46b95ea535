package o;

import android.os.Bundle;
import android.os.Environment;

import java.io.File;

import jp.lorvavan.a2chMate.ui.setting.preference.choosefolder.ChooseFolderPreference;
import androidx.fragment.app.DialogFragment;

public class ChooseFolderDialog2 extends PreferenceDialogFragment<ChooseFolderPreference> {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs only on first creation; after recreation the child fragment manager brings back the
        // folder dialog itself.
        if (savedInstanceState == null) {
            ChooseFolderPreference preference = getPreference();

            File initialDir = null;

            if (preference.path != null) {
                initialDir = new File(preference.path);
            }
            // Falls back to the public Downloads directory when no path is stored.
            if (initialDir == null) {
                initialDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            }

            DialogFragment dialog = ChooseFolderDialog.newInstance(preference.getTitle().toString(), initialDir, true);
            // The request key routes the folder dialog's result to the listener registered below.
            MateApplication.setRequestKey(dialog, "chooseFolderResult");
            dialog.show(getChildFragmentManager(), "dialog");

            getChildFragmentManager().setFragmentResultListener("chooseFolderResult", this, (ChooseFolderDialog.Listener) (path) -> {
                preference.setPath(path);
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        DebugLog.log("onDestroy");
    }
}
