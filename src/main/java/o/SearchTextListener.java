/*
 * Debounces search-text changes, so the view model's loader runs only after the text has stayed
 * the same for 250 ms.
 */
package o;

import jp.lorvavan.a2chMate.ui.setting.TowPaneSettingFragmentViewModel;
import androidx.lifecycle.Observer;

public final class SearchTextListener implements Observer {
    private TowPaneSettingFragmentViewModel viewModel;

    public SearchTextListener(TowPaneSettingFragmentViewModel settingViewModel) {
        this.viewModel = settingViewModel;
    }

    @Override
    public final void onChanged(Object value) {
        TowPaneSettingFragmentViewModel settingViewModel = this.viewModel;
        CharSequence query = (CharSequence) value;
        // Cancelling the pending run first means that typing "abc" quickly leaves only the run
        // scheduled after "c".
        settingViewModel.handler.removeCallbacks(settingViewModel.loader);
        settingViewModel.handler.postDelayed(settingViewModel.loader, 250);
    }
}
