/*
 * Data binding for a row whose CheckBox mirrors an item's visible flag. setItem sets dirty bit 1
 * and asks for a rebind. executeBindings later takes and clears the dirty bits under the lock,
 * then pushes the value to the CheckBox. Bit 4 is set once at construction, so the first pass
 * always applies even before any item arrives.
 */
package o;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public final class CheckItemBinding extends ViewDataBinding {

    /**
     * Maps two layout view ids to binding slots 2 and 3, the two views handed to the superclass
     * constructor.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(2131361992, 2);
        sViewsWithIds.put(2131362497, 3);
    }

    private final LinearLayout mboundView0;
    private final CheckBox mboundView1;
    private ButtonInfo mItem;
    private long mDirtyFlags = -1L;

    public CheckItemBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings fills a four-slot array; slots 0 and 1 become the LinearLayout and CheckBox
        // kept below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private CheckItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (Button) bindings[2], (TextView) bindings[3]);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (CheckBox) bindings[1];
        this.mboundView1.setTag(null);
        // Tags the root view with this binding so the binding can be found again from the view.
        root.setTag(2131362051, this);
        synchronized (this) {
            this.mDirtyFlags = 4L;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public boolean setVariable(int variableId, Object variable) {
        // Variable 15 sets the item, 12 is taken and dropped, and any other id returns false.
        if (15 == variableId) {
            setItem((ButtonInfo) variable);
        } else if (12 != variableId) {
            return false;
        } else {
            // accepted, but not used by this layout
            Integer packageNameIndex = (Integer) variable;
        }
        return true;
    }

    public void setItem(ButtonInfo Item) {
        this.mItem = Item;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    public void executeBindings() {
        boolean visible;
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            // Clearing inside the lock means a setItem that races with this pass sets a fresh bit
            // and triggers another rebind instead of being lost.
            this.mDirtyFlags = 0;
        }
        ButtonInfo Item = this.mItem;
        // Mask 5 covers the item bit 1 and the initial bit 4, and a null item unchecks the box.
        // Example: right after construction the flags are 4, and 4 & 5 = 4, so the box is set to
        // false even with no item.
        if ((dirtyFlags & 5) == 0 || Item == null) {
            visible = false;
        } else {
            visible = Item.visible;
        }
        if ((5 & dirtyFlags) != 0) {
            CheckBox checkBox = this.mboundView1;
            // setChecked is only called when the state actually differs.
            if (checkBox.isChecked() != visible) {
                checkBox.setChecked(visible);
            }
        }
    }

    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are watched, so field changes never request a rebind.
        return false;
    }
}
