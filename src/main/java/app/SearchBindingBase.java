/*
 * Abstract data-binding base for a search screen: it keeps the mapped views in public final fields
 * and holds the SearchDialog view model for a subclass that binds it through bindViewModel.
 */
package app;

import o.ToolbarTextButton;
import o.SearchDialog;
import o.ShortcutListView;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;

public abstract class SearchBindingBase extends ViewDataBinding
{
    public final ShortcutListView sectionList;
    public final LinearLayout linearContainer;
    public final RelativeLayout relativeContainer;
    public final ToolbarTextButton firstTextBinding;
    public final EditText editField;
    public final ToolbarTextButton secondTextBinding;
    public final TextView titleView;
    public final LinearLayout bottomContainer;
    /**
     * Null until a subclass assigns it; the constructor never sets it.
     */
    protected SearchDialog viewModel;

    protected SearchBindingBase(final Object o, final View view, final ShortcutListView sectionList, final LinearLayout linearContainer, final RelativeLayout relativeContainer, final ToolbarTextButton firstTextBinding, final EditText editField, final ToolbarTextButton secondTextBinding, final TextView titleView, final LinearLayout bottomContainer) {
        // The 0 tells ViewDataBinding that this binding observes no local fields.
        super(o, view, 0);
        this.sectionList = sectionList;
        this.linearContainer = linearContainer;
        this.relativeContainer = relativeContainer;
        this.firstTextBinding = firstTextBinding;
        this.editField = editField;
        this.secondTextBinding = secondTextBinding;
        this.titleView = titleView;
        this.bottomContainer = bottomContainer;
    }

    public abstract void bindViewModel(final SearchDialog p0);
}
