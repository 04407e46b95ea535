/*
 * Opens the title-size slider on the board settings dialog. Moving the slider changes titleSize,
 * which refreshes the preview.
 */
package o;

import androidx.lifecycle.Observer;

public final class ProgressDialogListener implements Observer {

    private BoardSettingsDialog fragment;
    public ProgressDialogListener(BoardSettingsDialog boardSettingsDialog) {
        this.fragment = boardSettingsDialog;
    }

    @Override
    public final void onChanged(Object obj) {
        SliderDialogs.showSlider(fragment.getDialog(), fragment.viewModel.titleSize);
    }
}
