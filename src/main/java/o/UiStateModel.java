package o;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/** The reader's view model that the text-settings dialog reports a changed text style to. */
public class UiStateModel extends ViewModel {
    public final MutableLiveData<ReaderTextSettings.Style> settingChanged = new MutableLiveData<>();
}
