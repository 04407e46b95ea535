package o;

import android.app.Application;

import androidx.lifecycle.SavedStateHandle;

/**
 * Base of the view models built with the application and their saved state; subclasses read the
 * application through the field. It is a ListViewModel, so ListFragmentBase screens (board list,
 * log search) can use their models as theirs.
 */
public class AppViewModel extends ListViewModel {
    public final Application application;

    public AppViewModel(Application application, SavedStateHandle state) {
        super(application);
        this.application = application;
    }
}
