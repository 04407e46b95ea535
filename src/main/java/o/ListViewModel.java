package o;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

/**
 * The state a ListFragmentBase screen keeps across its views: title and unread mark, search text
 * and progress, the search-result and fast-scroll modes mirrored onto toolbar buttons, the list
 * and menu events, the selected tab counter and the current query; a web page also posts its page
 * title and loading state.
 */
public class ListViewModel extends AndroidViewModel {
    public final MutableLiveData<CharSequence> title = new MutableLiveData<>();
    public final MutableLiveData<Boolean> isUnread = new MutableLiveData<>();
    public final MutableLiveData<String> searchText = new MutableLiveData<>();
    public final MutableLiveData<ProgressState> searchResults = new MutableLiveData<>();
    public final MutableLiveData<Boolean> selectedEvent = new MutableLiveData<>();
    public final MutableLiveData<Boolean> cancelEvent = new MutableLiveData<>();
    public final MutableLiveData<Object> listEvent = new MutableLiveData<>();
    public final MutableLiveData<Object> menuEvent = new MutableLiveData<>();
    public final MutableLiveData<Integer> counter = new MutableLiveData<>();
    public final MutableLiveData<String> query = new MutableLiveData<>();
    public final MutableLiveData<String> titleState = new MutableLiveData<>();
    public final MutableLiveData<Boolean> loadingState = new MutableLiveData<>();

    public ListViewModel(Application application) {
        super(application);
    }

    /** Sets the title from a string resource, resolved with the application context. */
    public final void setTitleRes(int resId) {
        title.setValue(getApplication().getString(resId));
    }

    /** Sets the text the list shows while empty (searchText) from a string resource. */
    public final void setEmptyMessage(int resId) {
        searchText.setValue(getApplication().getString(resId));
    }

    /** A line about the list as shown (the thread list's sort and filter), under the title. */
    public final MutableLiveData<String> status = new MutableLiveData<>();
}
