/*
 * Holds list-screen UI state as LiveData. title, the unread flag, search-edit visibility,
 * controller visibility and the search text come from the SavedStateHandle, so they survive
 * process death. Their defaults are null, false and an empty string. titleEvent and searchResults
 * are plain LiveData and are not saved.
 */
package o;

import androidx.lifecycle.MutableLiveData;
import android.app.Application;
import android.content.Context;
import kotlin.jvm.internal.Intrinsics;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.SavedStateHandle;

public class ListStateViewModel extends AndroidViewModel {
    public final MutableLiveData<String> title;
    public final MutableLiveData<Boolean> isUnread;
    public final MutableLiveData<Boolean> isVisibleSearchEdit;
    public final MutableLiveData<Boolean> isVisibleListController;
    public final MutableLiveData<String> searchText;
    public final MutableLiveData<String> titleEvent = new MutableLiveData<>();
    public MutableLiveData<Size> searchResults = new MutableLiveData<>();

    public ListStateViewModel(Application application, SavedStateHandle savedState) {
        super(application);
        // Each check receives a non-null string literal, so it never throws.
        Intrinsics.checkNotNullParameter((Object) "title", "");
        this.title = savedState.getLiveData("title", null);
        Intrinsics.checkNotNullParameter((Object) "isUnread", "");
        this.isUnread = savedState.getLiveData("isUnread", Boolean.FALSE);
        Intrinsics.checkNotNullParameter((Object) "isVisibleSearchEdit", "");
        this.isVisibleSearchEdit = savedState.getLiveData("isVisibleSearchEdit", Boolean.FALSE);
        Intrinsics.checkNotNullParameter((Object) "isVisibleListController", "");
        this.isVisibleListController = savedState.getLiveData("isVisibleListController", Boolean.FALSE);
        Intrinsics.checkNotNullParameter((Object) "searchText", "");
        this.searchText = savedState.getLiveData("searchText", "");
    }

    /**
     * Resolves the string resource through the application context and stores it in the saved
     * title. An unknown id makes getString throw Resources.NotFoundException, and setValue must be
     * called on the main thread.
     */
    public final void setTitleRes(int strResId) {
        Context context = getApplication();
        Intrinsics.checkNotNullExpressionValue(context, "");
        CharSequence string = context.getString(strResId);
        this.title.setValue((string != null ? string.toString() : null));
    }
}
