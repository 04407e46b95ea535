/*
 * Concrete text box binding that resolves five view slots, tags the root with itself and requests
 * one initial pass. It binds no data: setVariable returns true for any ID and executeBindings only
 * clears the dirty flags.
 */
package o;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import androidx.databinding.DataBindingComponent;
import jp.lorvavan.a2chMate.R;

public final class TextBoxBindingImpl extends TextBoxBinding {
    private long dirtyFlags;
    private final LinearLayout root;

    /**
     * Maps layout IDs to slots 1 to 4; slot 0 is the root LinearLayout.
     */
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();
    static {
        VIEW_IDS.put(R.id.id_7f0a0306, 1);
        VIEW_IDS.put(R.id.id_7f0a02c1, 2);
        VIEW_IDS.put(R.id.id_7f0a02f4, 3);
        VIEW_IDS.put(R.id.id_7f0a00e0, 4);
    }

    public TextBoxBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5,
            null, VIEW_IDS));
    }

    private TextBoxBindingImpl(DataBindingComponent bindingComponent,
            View root, Object[] bindings) {
        // Slot 4 is the action button, 2 the title, 3 the body and 1 the WebView, in the
        // superclass parameter order.
        super(bindingComponent, root, (android.widget.Button) bindings[4],
            (android.widget.TextView) bindings[2], (android.widget.TextView) bindings[3],
            (WebView) bindings[1]
        );
        this.dirtyFlags = -1;

        this.root = (LinearLayout) bindings[0];
        this.root.setTag(null);
        root.setTag(R.id.dataBinding, this);

        synchronized (this) {
            // 0x1 is the only bit this binding sets, so hasPendingBindings turns false once
            // executeBindings clears it.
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
