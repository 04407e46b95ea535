package o;

import android.app.Application;
import androidx.lifecycle.MutableLiveData;

public class DeleteFileViewModel extends AppViewModel {
    MutableLiveData<String> deleteFilePath;

    public DeleteFileViewModel(Application application, canRestoreState state) {
        super(application, state);

        // Path awaiting delete confirmation, kept in state under "deleteFilePath".
        this.deleteFilePath = state.b("deleteFilePath", true, null);
    }
}
