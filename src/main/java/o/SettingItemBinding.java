package o;

import android.view.View;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;

/**
 * Views and variable of one row of the toolbar button list (AppListAdapter): the button as the
 * toolbar draws it and its name. The row's button is checked while the button is shown.
 */
public abstract class SettingItemBinding extends ViewDataBinding {
    public final ToolbarTextButton settingView;
    public final TextView titleView;
    protected ButtonInfo item;

    protected SettingItemBinding(Object bindingComponent, View root, ToolbarTextButton settingView,
            TextView titleView) {
        super(bindingComponent, root, 0);
        this.settingView = settingView;
        this.titleView = titleView;
    }

    public abstract void setItem(ButtonInfo item);
}
