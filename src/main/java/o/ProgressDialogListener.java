package o;

/**
 * Opens the title size slider on this fragment's dialog when a change arrives; the value is
 * ignored.
 */
public final class ProgressDialogListener implements setScrollingTouchSlop {

    private BoardSettingsDialog fragment;
    public ProgressDialogListener(BoardSettingsDialog boardSettingsDialog) {
        this.fragment = boardSettingsDialog;
    }

    @Override
    public final void b(Object obj) {
        SliderDialogs.showSlider(fragment.getDialog(), fragment.viewModel.titleSize);
    }
}
