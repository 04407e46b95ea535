package o;

import android.app.Application;
import android.content.Context;
import kotlin.jvm.internal.Intrinsics;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.SavedStateHandle;

/**
 * List screen state. The first five fields are bound to saved-state keys of the same name, with
 * initial values null, false, false, false and "". titleEvent and searchResults are not saved and
 * start empty after recreation.
 */
public class ListStateViewModel extends AndroidViewModel {
    public final ObservableValue<String> title;
    public final ObservableValue<Boolean> isUnread;
    public final ObservableValue<Boolean> isVisibleSearchEdit;
    public final ObservableValue<Boolean> isVisibleListController;
    public final ObservableValue<String> searchText;
    public final ObservableValue<String> titleEvent = new ObservableValue<>();
    public ObservableValue<Size> searchResults = new ObservableValue<>();

    public ListStateViewModel(Application application, SavedStateHandle savedState) {
        super(application);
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
     * Resolves the string with the application context and stores it as the title.
     */
    public final void setTitleRes(int strResId) {
        Context context = getApplication();
        Intrinsics.checkNotNullExpressionValue(context, "");
        CharSequence string = context.getString(strResId);
        this.title.set((string != null ? string.toString() : null));
    }
}
