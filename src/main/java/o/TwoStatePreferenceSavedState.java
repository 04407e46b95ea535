package o;

import android.app.Application;
import kotlin.jvm.internal.Intrinsics;
import androidx.lifecycle.ViewModel;

/**
 * View model that keeps the Application, which must be non-null.
 */
public class TwoStatePreferenceSavedState extends ViewModel {
    public final Application application;

    public TwoStatePreferenceSavedState(Application application) {
        super();
        Intrinsics.checkNotNull(application, "");
        this.application = application;
    }
}
