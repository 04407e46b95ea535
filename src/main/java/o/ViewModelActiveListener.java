/*
 * Observer that asks the settings view model to update its title on every change of the observed
 * value, whatever that value is.
 */
package o;

import jp.lorvavan.a2chMate.ui.setting.TowPaneSettingFragmentViewModel;
import androidx.lifecycle.Observer;

public final class ViewModelActiveListener implements Observer {
    private TowPaneSettingFragmentViewModel viewModel;

    public ViewModelActiveListener(TowPaneSettingFragmentViewModel settingViewModel) {
        this.viewModel = settingViewModel;
    }

    @Override
    public final void onChanged(Object obj) {
        this.viewModel.updateTitle();
    }
}
