package o;

import android.view.View;
import android.widget.ListView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * The binding the app's mapper builds for layout/board_list2_fragment (BoardListFragment): the
 * board list, whose item clicks and long clicks go to the view model's listeners.
 */
public class BoardListBinding extends BoardMenuBinding {
    public final View root;
    public final ListView listView;
    protected BoardMenuViewModel2 viewModel;
    private boolean dirty = true;
    private BoardListAdapter adapter;

    public BoardListBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, null, null, (ShortcutListView) root.findViewById(android.R.id.list), null, null, null);
        this.root = root;
        this.listView = (ListView) root.findViewById(android.R.id.list);
        root.setTag(null);
        setRootTag(root);
    }

    public void setViewModel(BoardMenuViewModel2 viewModel) {
        this.viewModel = viewModel;
        dirty = true;
        requestRebind();
    }

    @Override
    public void bind(BoardMenuViewModel2 data) {
        setViewModel(data);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        return dirty;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        dirty = false;
        BoardMenuViewModel2 model = viewModel;
        listView.setOnItemClickListener(model != null ? model.itemClickListener : null);
        listView.setOnItemLongClickListener(model != null ? model.itemLongClickListener : null);
        // The rows are the view model's categories, one column; the root list ends with the
        // how-to-add-a-board row. They are the filter's source too, so a filter pass still on its
        // way when they are replaced can't leave the old or the filtered rows as the source.
        if (model != null && adapter == null && getLifecycleOwner() != null) {
            BoardListAdapter rows = new BoardListAdapter(root.getContext(), 1, model.isRoot);
            adapter = rows;
            listView.setAdapter(rows);
            model.categories.observe(getLifecycleOwner(), items -> {
                rows.items = new java.util.ArrayList<>(items);
                rows.sourceItems = rows.items;
                rows.notifyDataSetChanged();
            });
        }
    }
}
