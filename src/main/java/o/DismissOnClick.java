package o;

import androidx.lifecycle.Observer;

public final class DismissOnClick implements Observer {
    private DismissiblePopup dialog;

    @Override
    public final void onChanged(Object obj) {
        this.dialog.dismiss();
    }

    public DismissOnClick(DismissiblePopup dialog) {
        this.dialog = dialog;
    }
}
