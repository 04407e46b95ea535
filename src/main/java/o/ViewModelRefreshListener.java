package o;

import jp.lorvavan.a2chMate.ui.setting.TowPaneSettingFragmentViewModel;

/**
 * Calls refreshItems on every change; the delivered value is ignored.
 */
public final class ViewModelRefreshListener implements ValueObserver {
    private TowPaneSettingFragmentViewModel viewModel;

    public ViewModelRefreshListener(TowPaneSettingFragmentViewModel settingViewModel) {
        this.viewModel = settingViewModel;
    }

    @Override
    public final void onChanged(Object obj) {
        this.viewModel.refreshItems();
    }
}
