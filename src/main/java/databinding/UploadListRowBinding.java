package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * The binding the app's mapper builds for layout/upload_list_row: it holds the root alone.
 * app.HistoryListAdapter inflates it through BindingUtils as HistoryItemBinding, not in the tree
 * yet; once it is, point the mapper's case for this layout at it.
 */
public class UploadListRowBinding extends RootOnlyBinding {

    public UploadListRowBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
