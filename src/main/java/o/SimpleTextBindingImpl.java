/*
 * Binding for a single TextView that has no variables and binds nothing. It tracks only one dirty
 * flag: the constructor marks it dirty and requests a rebind, executeBindings clears it, and
 * hasPendingBindings reports whether it is still set.
 */
package o;

import android.view.View;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;

public final class SimpleTextBindingImpl extends SimpleTextBinding {
    /**
     * The initial value -1 is always replaced by 1 in the constructor.
     */
    private long modifiers = -1;

    public SimpleTextBindingImpl(DataBindingComponent component, View view) {
        // mapBindings collects one view, and slot 0 is the TextView passed to the superclass.
        this(component, view, mapBindings(component, view, 1, null, null));
    }

    private SimpleTextBindingImpl(DataBindingComponent component, View view, Object[] objArr) {
        super(component, view, (TextView) objArr[0]);
        this.textView.setTag(null);
        view.setTag(2131362051, this);
        synchronized (this) {
            this.modifiers = 1;
        }
        requestRebind();
    }

    @Override
    public final boolean setVariable(int i, Object obj) {
        // Reports every variable id as handled even though none is stored.
        return true;
    }

    @Override
    public final boolean onFieldChange(int i, Object obj, int i2) {
        // Returns false because no observable fields are bound.
        return false;
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.modifiers == 0) {
                return false;
            }
            return true;
        }
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            this.modifiers = 0;
        }
    }
}
