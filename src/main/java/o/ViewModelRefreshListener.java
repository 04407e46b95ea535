/*
 * Observer that asks the settings view model to refresh its items on every change of the observed
 * value, whatever that value is.
 */
package o;

import jp.lorvavan.a2chMate.ui.setting.TowPaneSettingFragmentViewModel;
import androidx.lifecycle.Observer;

public final class ViewModelRefreshListener implements Observer {
    private TowPaneSettingFragmentViewModel viewModel;

    public ViewModelRefreshListener(TowPaneSettingFragmentViewModel settingViewModel) {
        this.viewModel = settingViewModel;
    }

    @Override
    public final void onChanged(Object obj) {
        this.viewModel.refreshItems();
    }
}
