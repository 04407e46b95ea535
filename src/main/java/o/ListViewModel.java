package o;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * The state a ListFragmentBase screen keeps across its views: title and unread mark, search text
 * and progress, the search-result and fast-scroll modes mirrored onto toolbar buttons, the list
 * and menu events, the selected tab counter and the current query.
 */
public class ListViewModel extends ViewModel {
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
}
