package o;

public final class DismissOnClick implements ValueObserver {
    private DismissiblePopup dialog;

    @Override
    public final void accept(Object obj) {
        this.dialog.dismiss();
    }

    public DismissOnClick(DismissiblePopup dialog) {
        this.dialog = dialog;
    }
}
