package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * The binding the app's mapper builds for layout/backup_preview_fragment: no screen of the app
 * reads a view of it, so it holds the root alone.
 */
public class BackupPreviewFragmentBinding extends RootOnlyBinding {

    public BackupPreviewFragmentBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
