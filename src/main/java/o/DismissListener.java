package o;

/**
 * Closes the owning dispose dialog whatever value arrives.
 */
public final class DismissListener implements setScrollingTouchSlop {

    private DisposeOwner dialog;

    public DismissListener(DisposeOwner disposeOwner) {
        this.dialog = disposeOwner;
    }

    @Override
    public final void b(Object obj) {
        this.dialog.dismiss();
    }
}
