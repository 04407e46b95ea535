/*
 * Data binding that shows or hides the title text and the rootView button together from one
 * boolean, showPanel, which is variable 37. In dirtyFlags, bit 0x1 marks a new showPanel and 0x2
 * the first bind. executeBindings takes and clears these bits under the lock and applies the
 * visibility. No observable fields are registered, so onFieldChange never requests a rebind.
 */
package o;

import jp.lorvavan.a2chMate.R;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;

public final class TitleBinding extends LayoutBindingBase {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    private long dirtyFlags = -1;
    private final BoundView ownerView;
    private final TextView titleView;

    public TitleBinding(DataBindingComponent binding, View root) {
        // The 4 slots hold the root (0), the title view (1), the button passed to the base (2) and
        // the list at VIEW_IDS index 3.
        this(binding, root, mapBindings(binding, root, 4, null, VIEW_IDS));
    }
    private TitleBinding(DataBindingComponent binding, View root, Object[] bindings) {
        super(binding, root, ((SelectableListView) bindings[3]), ((ButtonView) bindings[2]));
        this.ownerView = (BoundView) bindings[0];
        this.ownerView.setTag(null);
        this.titleView = (TextView) bindings[1];
        this.titleView.setTag(null);
        this.rootView.setTag(null);
        root.setTag(R.id.dataBinding, this);
        synchronized (this) {
            // Replaces the initial -1, so the first executeBindings applies the current showPanel
            // even if setShowPanel was never called.
            this.dirtyFlags = 0x2;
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

    static {
        VIEW_IDS.put(android.R.id.list, 3);
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (37 == variableId) {
            setShowPanel(((boolean) variable));
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public final void setShowPanel(boolean showPanel) {
        this.showPanel = showPanel;
        synchronized (this) {
            this.dirtyFlags |= 0x1;
        }
        super.markDirty(37);
        super.requestRebind();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        boolean showPanel = this.showPanel;
        // 0x3 covers both bits. true gives VISIBLE and false gives GONE, so hidden views take no
        // layout space.
        if ((dirtyFlags & 0x3L) != 0) {
            TextView textView = this.titleView;
            textView.setVisibility(showPanel ? View.VISIBLE : View.GONE);
            ButtonView buttonView = this.rootView;
            buttonView.setVisibility(showPanel ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public final boolean onFieldChange(int fieldId, Object object, int fieldValue) {
        return false;
    }
}
