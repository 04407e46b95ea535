/*
 * Binds one search-dialog row: setItem stores a SearchQuery and marks the binding dirty, and
 * executeBindings later writes its query into the row's TextView. dirtyFlags starts at -1, so the
 * first pass binds even before any item is set.
 */
package o;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout item_search_search: a row of the search dialog's list (SearchResultAdapter),
 * a past query or one that contains the typed text. Written from SearchResultAdapter.
 */
public class SearchItemBinding extends ViewDataBinding {
    public final View root;
    public final TextView queryText;
    private SearchQuery item;
    private long dirtyFlags = -1;

    public SearchItemBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings collects 2 views from the layout's tags; index 1 is the query TextView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, null));
    }

    private SearchItemBinding(DataBindingComponent bindingComponent, View root, Object[] views) {
        super(bindingComponent, root, 0);
        this.root = root;
        this.queryText = (TextView) views[1];
        root.setTag(null);
        queryText.setTag(null);
        setRootTag(root);
        requestRebind();
    }

    public void setItem(SearchQuery item) {
        this.item = item;
        synchronized (this) {
            // Bit 1 marks the item changed; hasPendingBindings stays true until executeBindings
            // resets the flags to 0.
            dirtyFlags |= 1;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable is accepted by id, so the row's item comes only through setItem.
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
        // A null item leaves the row's text empty.
        queryText.setText(item != null ? item.query : null);
    }
}
