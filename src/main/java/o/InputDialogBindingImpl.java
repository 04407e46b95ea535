/*
 * Binds the input dialog layout's views: the static map gives each view id a slot, mapBindings
 * fills an array by those slots, and the constructor hands slots 1 to 4 to InputDialogBinding and
 * keeps slot 0 as the root. No variables are bound, so a binding pass only clears the dirty flag
 * the constructor set.
 */
package o;

import jp.lorvavan.a2chMate.R;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;

/**
 * 汎用入力ダイアログ
 */
public final class InputDialogBindingImpl extends InputDialogBinding {

    /**
     * Slot 0 is left for the root layout, which is why mapBindings is asked for 5 slots.
     */
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        viewIdMap.put(R.id.nameLayout, 1);
        viewIdMap.put(R.id.inputField, 2);
        viewIdMap.put(R.id.cancelInput, 3);
        viewIdMap.put(R.id.applyInput, 4);
    }

    private final LinearLayout rootLayout;
    private long dirtyFlags = -1L;

    public InputDialogBindingImpl(DataBindingComponent fragment, View root) {
        this(fragment, root, mapBindings(fragment, root, 5, null, viewIdMap));
    }

    private InputDialogBindingImpl(DataBindingComponent fragment, View root, Object[] bindings) {
        // Arguments follow InputDialogBinding's constructor order, not slot order.
        super(fragment, root, (Button) bindings[3], (EditText) bindings[2], (Button) bindings[4], (TextView) bindings[1]);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        root.setTag(R.id.dataBinding, this);
        synchronized (this) {
            // One dirty bit makes hasPendingBindings true until executeBindings clears it.
            this.dirtyFlags = 0x1L;
        }
        super.requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags == 0)
                return false;
        }
        return true;
    }

    @Override
    public final boolean onFieldChange(int field, Object object, int bind) {
        return false;
    }

    /**
     * 各値のセットを行う
     */
    @Override
    public final void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    /**
     * バインド設定
     */
    @Override
    public final boolean setVariable(int field, Object object) {
        // Accepts any variable id without storing it.
        return true;
    }

}
