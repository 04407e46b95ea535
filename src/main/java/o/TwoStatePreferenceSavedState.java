/*
 * A view model tied to the application that keeps the Application it was given in a public field
 * and rejects null when it is created.
 */
package o;

import android.app.Application;
import kotlin.jvm.internal.Intrinsics;
import androidx.lifecycle.AndroidViewModel;

public class TwoStatePreferenceSavedState extends AndroidViewModel {
    public final Application application;

    public TwoStatePreferenceSavedState(Application application) {
        super(application);
        Intrinsics.checkNotNull(application, "");
        this.application = application;
    }
}
