/*
 * Keeps the path of a file awaiting delete confirmation in SavedStateHandle-backed LiveData,
 * starting at null, so it outlives configuration changes and process recreation.
 */
package o;

import android.app.Application;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.SavedStateHandle;

public class DeleteFileViewModel extends AppViewModel {
    MutableLiveData<String> deleteFilePath;

    public DeleteFileViewModel(Application application, SavedStateHandle state) {
        super(application, state);

        this.deleteFilePath = state.getLiveData("deleteFilePath", null);
    }
}
