package o;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import jp.lorvavan.a2chMate.R;

/**
 * Holds the views of the new-tab page layout (blank_fragment, 0x7f0d0038) that TabListFragment
 * inflates: the recent tabs section and its grid.
 */
public class TabGridBinding extends ViewDataBinding {
    public final TabGridView grid;
    public final View recentTabs;

    protected TabGridBinding(Object bindingComponent, View root, TabGridView grid, View recentTabs) {
        super(bindingComponent, root, 0);
        this.grid = grid;
        this.recentTabs = recentTabs;
    }

    public static TabGridBinding inflate(LayoutInflater inflater, int layoutId, ViewGroup parent, boolean attach) {
        View root = inflater.inflate(layoutId, parent, false);
        if (attach) {
            parent.addView(root);
        }
        return new TabGridBinding(null, root, (TabGridView) root.findViewById(R.id.tab_grid),
                root.findViewById(R.id.recent_tabs));
    }

    /** The recent tabs section shows only while the recent tab setting is on. */
    public final void setRecentTabsVisible(boolean visible) {
        recentTabs.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
