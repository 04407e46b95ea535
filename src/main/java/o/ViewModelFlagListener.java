/*
 * Observer that asks the settings view model to update its title each time its source changes,
 * regardless of the new value.
 */
package o;

import jp.lorvavan.a2chMate.ui.setting.TowPaneSettingFragmentViewModel;
import androidx.lifecycle.Observer;

public final class ViewModelFlagListener implements Observer {
    private TowPaneSettingFragmentViewModel viewModel;

    public ViewModelFlagListener(TowPaneSettingFragmentViewModel settingViewModel) {
        this.viewModel = settingViewModel;
    }

    @Override
    public final void onChanged(Object obj) {
        this.viewModel.updateTitle();
    }
}
