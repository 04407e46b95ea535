/*
 * Data binding for a layout with a LinearLayout root and seven child views looked up by id, of
 * which only the root is kept in a field. The public constructor has mapBindings walk the view
 * tree into an eight-slot array, then hands it to the private constructor. That constructor stores
 * slot 0, stores this binding on the root view, marks one pending pass and calls requestRebind().
 * The only state is dirtyFlags, read and written under the instance lock by hasPendingBindings()
 * and executeBindings().
 */
package o;

import jp.lorvavan.a2chMate.R;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Has no bound variables and only holds view references, so executeBindings() just clears the
 * flags.
 */
public final class ActionBinding extends ViewDataBinding {
    /**
     * Starts with every bit set until the constructor lowers it to 1; always accessed inside
     * synchronized (this).
     */
    private long dirtyFlags = -1;
    private final LinearLayout rootLayout;
    /**
     * Maps each view id to its slot in the bindings array; slot 0 is the root and has no entry, so
     * the seven ids fill slots 1 to 7 and mapBindings needs 8 slots.
     */
    private static final SparseIntArray viewIdToIndex = new SparseIntArray();

    static {
        viewIdToIndex.put(R.id.title, 1);
        viewIdToIndex.put(R.id.url, 2);
        viewIdToIndex.put(R.id.pinch_layout, 3);
        viewIdToIndex.put(R.id.share, 4);
        viewIdToIndex.put(R.id.copy_url, 5);
        viewIdToIndex.put(R.id.browser, 6);
        viewIdToIndex.put(R.id.appinfo, 7);
    }

    public ActionBinding(DataBindingComponent parent, View root) {
        this(parent, root, mapBindings(parent, root, 8, null, viewIdToIndex));
    }

    private ActionBinding(DataBindingComponent parent, View root, Object[] bindings) {
        super(parent, root, 0);
        // Only the root slot is kept; the views in slots 1 to 7 are found by mapBindings but not
        // stored anywhere.
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag((Object) null);
        // Storing the binding under R.id.dataBinding lets code holding only the root view get back
        // to this binding.
        root.setTag(R.id.dataBinding, this);
        synchronized (this) {
            // Setting 1 makes hasPendingBindings() report pending work once, until the first
            // executeBindings() clears it.
            this.dirtyFlags = 1;
        }
        // Schedules executeBindings(), whose only work is resetting the flag set just above.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts every variable id by returning true, yet stores nothing, since the layout binds
        // no variables.
        return true;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so a field change never asks for a rebind.
        return false;
    }
}
