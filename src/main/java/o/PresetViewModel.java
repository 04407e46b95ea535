package o;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/** The reader's view model that the text-settings dialog shares: the preset chosen (300 or 301). */
public class PresetViewModel extends ViewModel {
    public final MutableLiveData<Integer> counter = new MutableLiveData<>();
}
