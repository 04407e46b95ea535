package o;

import android.app.Application;

public class DeleteFileViewModel extends AppViewModel {
    setRecyclerListener<String> deleteFilePath;

    public DeleteFileViewModel(Application application, canRestoreState state) {
        super(application, state);

        // Path awaiting delete confirmation, kept in state under "deleteFilePath".
        this.deleteFilePath = state.b("deleteFilePath", true, null);
    }
}
