package app;

import androidx.databinding.adapters.TextViewBindingAdapter;

/**
 * A binding's text watcher: every text change asks the binding's listener to refresh (the NG item
 * dialog revalidates its input). Written from NgWordDialogBinding.
 */
public final class BindingRebindCallback implements TextViewBindingAdapter.OnTextChanged {
    public interface FieldChangeListener {
        void requestRefresh();
    }

    private final FieldChangeListener listener;

    public BindingRebindCallback(FieldChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        listener.requestRefresh();
    }
}
