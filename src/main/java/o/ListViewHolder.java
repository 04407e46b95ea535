/*
 * Base data-binding class for a layout that holds a list view, with a menu dialog fragment as its
 * binding variable.
 */
package o;

import android.view.View;
import android.widget.ListView;
import androidx.databinding.ViewDataBinding;

public abstract class ListViewHolder extends ViewDataBinding {

    protected MenuDialogFragment menuFragment;

    public final ListView listView;

    protected ListViewHolder(Object obj, View root, ListView threadViewList) {
        super(obj, root, 0);
        this.listView = threadViewList;
    }

    public abstract void setMenuFragment(MenuDialogFragment menuDialogFragment);
}
