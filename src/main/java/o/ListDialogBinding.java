/*
 * Binds a list dialog layout that has no binding expressions. The constructor casts the title
 * text, the list view and the two buttons out of the mapped views and hands them to DialogBinding.
 * executeBindings has nothing to update beyond clearing the dirty flags.
 */
package o;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import jp.lorvavan.a2chMate.R;

public final class ListDialogBinding extends DialogBinding {
    /**
     * Maps view ids to their positions in the mapBindings array; the list uses the framework id
     * android.R.id.list.
     */
    private static final SparseIntArray viewIdIndex = new SparseIntArray();

    static {
        viewIdIndex.put(R.id.id_7f0a02c1, 1);
        viewIdIndex.put(android.R.id.list, 2);
        viewIdIndex.put(R.id.id_7f0a00d5, 3);
        viewIdIndex.put(R.id.dialog_cancel_button, 4);
    }

    private final LinearLayout container;
    private long dirtyFlags;

    public ListDialogBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 5, null, viewIdIndex));
    }

    private ListDialogBinding(DataBindingComponent dataBindingComponent,
                              View view, Object[] objArr) {
        super(dataBindingComponent, view, (Button) objArr[4],
                (Button) objArr[3], (ListView) objArr[2], (TextView) objArr[1]);
        this.dirtyFlags = -1;
        this.container = (LinearLayout) objArr[0];
        this.container.setTag(null);
        view.setTag(R.id.dataBinding, this);
        synchronized (this) {
            // The single bit makes hasPendingBindings report work until the first executeBindings
            // clears it.
            this.dirtyFlags = 0x1;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public final boolean setVariable(int variableId, Object value) {
        // Returns true for any id and stores nothing, so setting a variable on this binding always
        // reports success but has no effect.
        return true;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
