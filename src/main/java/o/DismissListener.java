/*
 * Closes the owning dispose dialog on any emission; the emitted value is ignored.
 */
package o;

import androidx.lifecycle.Observer;

public final class DismissListener implements Observer {

    private DisposeOwner dialog;

    public DismissListener(DisposeOwner disposeOwner) {
        this.dialog = disposeOwner;
    }

    @Override
    public final void onChanged(Object obj) {
        this.dialog.dismiss();
    }
}
