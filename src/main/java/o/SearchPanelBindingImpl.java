/*
 * Concrete search panel binding that resolves six view slots and binds no data: setVariable
 * returns true for any ID, executeBindings only clears the dirty flags, and field changes are
 * ignored.
 */
package o;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.databinding.DataBindingComponent;

public final class SearchPanelBindingImpl extends SearchPanelBinding {
    private long dirtyFlags;
    private final LinearLayout root;

    /**
     * Maps raw layout IDs to slots 1 to 5; slot 0 is the root LinearLayout.
     */
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(2131362498, 1);
        VIEW_IDS.put(2131362229, 2);
        VIEW_IDS.put(2131362211, 3);
        VIEW_IDS.put(2131362210, 4);
        VIEW_IDS.put(2131361986, 5);
    }

    public SearchPanelBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null,
            VIEW_IDS));
    }

    private SearchPanelBindingImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // Slots go in superclass parameter order, so slot 5 becomes titleView and slot 1 becomes
        // footerView.
        super(bindingComponent, root, (ButtonBarView) bindings[5],
            (CounterView) bindings[4], (FrameLayout) bindings[3], (SearchResultView) bindings[2],
            (SearchToolbar) bindings[1]);
        this.dirtyFlags = -1;
        this.root = (LinearLayout) bindings[0];
        this.root.setTag(null);
        // Stores this binding as a tag on the root view so it can be found from that view later.
        root.setTag(2131362051, this);
        synchronized (this) {
            // 0x1 marks the initial bind; hasPendingBindings stays true until executeBindings
            // clears it.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
