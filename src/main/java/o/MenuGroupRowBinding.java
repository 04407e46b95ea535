package o;

import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

/**
 * Holds the group row of the menu panel (layout setting_menu_panel, 0x7f0d00c4) that
 * MenuListAdapter shows: each child of the row is a group whose children are menu item views,
 * their ids the items' ids.
 */
public abstract class MenuGroupRowBinding extends ViewDataBinding {
    public final View root;

    protected View.OnClickListener clickListener;

    protected MenuGroupRowBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
        this.root = root;
    }

    /** Every item view of every group clicks through the listener. */
    public void setClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
        ViewGroup row = (ViewGroup) root;
        for (int i = 0; i < row.getChildCount(); i++) {
            ViewGroup group = (ViewGroup) row.getChildAt(i);
            for (int j = 0; j < group.getChildCount(); j++) {
                group.getChildAt(j).setOnClickListener(listener);
            }
        }
    }
}
