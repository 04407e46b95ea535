package o;

import android.app.Application;

/**
 * View model that keeps the Application, which must be non-null.
 */
public class TwoStatePreferenceSavedState extends ViewModelBase {
    public final Application application;

    public TwoStatePreferenceSavedState(Application application) {
        super();
        Preconditions2.checkNotNull(application, "");
        this.application = application;
    }
}
