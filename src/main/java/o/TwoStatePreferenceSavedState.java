package o;

import android.app.Application;
import kotlin.jvm.internal.Intrinsics;

/**
 * View model that keeps the Application, which must be non-null.
 */
public class TwoStatePreferenceSavedState extends ViewModelBase {
    public final Application application;

    public TwoStatePreferenceSavedState(Application application) {
        super();
        Intrinsics.checkNotNull(application, "");
        this.application = application;
    }
}
