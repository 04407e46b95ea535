/*
 * View model behind the board-menu URL dialog. It holds the edited URL in saved state, a validity
 * flag derived from it, and the loading, result and task fields used by the fetch callback.
 */
package o;

import androidx.lifecycle.MutableLiveData;
import android.app.Application;
import android.content.Context;

import java.util.Arrays;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.SavedStateHandle;

public class BbsMenuUrlState extends AndroidViewModel {
    public MutableLiveData<Boolean> loading = new MutableLiveData<>();
    public MutableLiveData<String> result = new MutableLiveData<>();

    public CancellableTask task;
    public MutableLiveData<String> url;
    public MediatorLiveData<Boolean> urlValid;

    public BbsMenuUrlState(Application application, SavedStateHandle savedStateHandle) {
        super(application);
        MediatorLiveData validity = new MediatorLiveData();
        this.urlValid = validity;
        // Defaults to an empty string, which the validity rule treats as invalid.
        this.url = savedStateHandle.getLiveData("url", "");
        // Every change to the URL recomputes urlValid.
        validity.addSource(this.url, new UrlValidityListener(this));
    }

    /**
     * Builds a new adapter on each call that offers three fixed menu URLs as suggestions.
     */
    public static UrlSuggestionAdapter createDefaultMenuAdapter(Context context) {
        return new UrlSuggestionAdapter(context, Arrays.asList(new String[]{"https://menu.5ch.net/bbsmenu.html", "https://machi.to/", "https://menu.open2ch.net/bbsmenu.html"}));
    }
}
