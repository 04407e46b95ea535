package o;

import android.app.Application;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.SavedStateHandle;

public class AccountSettingViewModel extends AndroidViewModel {
    private int requestCode;
    public final MutableValue<String> title;
    public final MutableValue<ButtonList> results = new MutableValue<>();

    public AccountSettingViewModel(Application application, SavedStateHandle savedState) {
        super(application);
        // requestCode falls back to 0 when saved state has none.
        Integer requestCode = (Integer) savedState.get("requestCode");
        this.requestCode = requestCode != null ? ((Integer) requestCode).intValue() : 0;
        // The title is tied to the saved-state key "title".
        this.title = savedState.getLiveData("title", null);
    }
}
