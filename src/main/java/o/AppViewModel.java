package o;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.SavedStateHandle;

/**
 * Base of the view models built with the application and their saved state; subclasses read the
 * application through the field.
 */
public class AppViewModel extends AndroidViewModel {
    public final Application application;

    public AppViewModel(Application application, SavedStateHandle state) {
        super(application);
        this.application = application;
    }
}
