package o;

/**
 * Forwards edit box visibility changes to the callback. A null callback is ignored.
 */
public final class CallbackAdapter implements SearchToolbar.EditBoxListener {
    private ChangeCallback listener;

    public CallbackAdapter(ChangeCallback callback) {
        this.listener = callback;
    }

    @Override
    public final void onEditBoxVisibilityChanged() {
        if (this.listener != null) {
            this.listener.onChanged();
        }
    }
}
