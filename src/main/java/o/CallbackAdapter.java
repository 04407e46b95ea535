/*
 * Forwards SearchToolbar edit-box visibility changes to a data binding InverseBindingListener, so
 * a two-way binding re-reads the value.
 */
package o;

import androidx.databinding.InverseBindingListener;

public final class CallbackAdapter implements SearchToolbar.OnEditBoxVisibilityChangedListener {
    private InverseBindingListener listener;

    public CallbackAdapter(InverseBindingListener callback) {
        this.listener = callback;
    }

    @Override
    public final void onEditBoxVisibilityChanged() {
        // A null callback makes the adapter a no-op.
        if (this.listener != null) {
            this.listener.onChange();
        }
    }
}
