package o;

import android.view.View;
import android.widget.ListView;

import androidx.databinding.ViewDataBinding;

/**
 * The views of the theme list dialog (layout/theme_list_dialog): the list of themes.
 * databinding.ThemeListDialogBinding is the one the app's mapper builds.
 */
public abstract class ThemePickerBinding extends ViewDataBinding {
    public final View root;
    public final ListView listView;
    protected ThemePickerFragment fragment;

    protected ThemePickerBinding(Object bindingComponent, View root, ListView listView) {
        super(bindingComponent, root, 0);
        this.root = root;
        this.listView = listView;
    }

    /** Sets the dialog the layout belongs to. */
    public abstract void bind(ThemePickerFragment fragment);
}
