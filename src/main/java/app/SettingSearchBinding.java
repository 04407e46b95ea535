package app;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.lorvavan.a2chMate.ui.setting.TowPaneSettingFragmentViewModel;

/**
 * The settings search bar (layout/setting_search): the query field, two-way bound to the view
 * model's queryText, and the panel under it that shows the pages or the matches.
 */
public abstract class SettingSearchBinding extends ViewDataBinding {
    public final EditText queryEdit;
    public final FrameLayout content;

    protected TowPaneSettingFragmentViewModel viewModel;

    protected SettingSearchBinding(DataBindingComponent component, View root, EditText queryEdit, FrameLayout content) {
        super(component, root, 1);
        this.queryEdit = queryEdit;
        this.content = content;
    }

    public abstract void setViewModel(TowPaneSettingFragmentViewModel model);
}
