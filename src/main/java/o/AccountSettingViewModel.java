/*
 * ViewModel that restores a request code and a title from the saved-state handle, and exposes a
 * results LiveData that starts empty.
 */
package o;

import androidx.lifecycle.MutableLiveData;
import android.app.Application;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.SavedStateHandle;

public class AccountSettingViewModel extends AndroidViewModel {
    private int requestCode;
    public final MutableLiveData<String> title;
    public final MutableLiveData<ButtonList> results = new MutableLiveData<>();

    public AccountSettingViewModel(Application application, SavedStateHandle savedState) {
        super(application);
        Integer requestCode = (Integer) savedState.get("requestCode");
        // A missing requestCode entry falls back to 0.
        this.requestCode = requestCode != null ? requestCode.intValue() : 0;
        // Values set on title are kept in saved state, starting from null.
        this.title = savedState.getLiveData("title", null);
    }
}
