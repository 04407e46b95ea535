/*
 * Observer that asks the settings view model to recompute its selection whenever the active header
 * changes.
 */
package o;

import jp.lorvavan.a2chMate.ui.setting.TowPaneSettingFragmentViewModel;
import androidx.lifecycle.Observer;

public final class ActiveHeaderListener implements Observer {
    private TowPaneSettingFragmentViewModel viewModel;

    public ActiveHeaderListener(TowPaneSettingFragmentViewModel settingViewModel) {
        this.viewModel = settingViewModel;
    }

    @Override
    public final void onChanged(Object obj) {
        TowPaneSettingFragmentViewModel.ActiveHeader activeHeader = (TowPaneSettingFragmentViewModel.ActiveHeader) obj;
        // Runs on every change, including one that sets the same header again.
        this.viewModel.updateSelection();
    }
}
