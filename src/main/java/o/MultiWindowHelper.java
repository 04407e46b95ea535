/*
 * Singleton that reports whether an activity is in multi-window mode; a null activity fails the
 * Kotlin null check.
 */
package o;

import android.app.Activity;
import kotlin.jvm.internal.Intrinsics;

public final class MultiWindowHelper {
    public static final MultiWindowHelper INSTANCE = new MultiWindowHelper();

    private MultiWindowHelper() {
    }

    public final boolean isInMultiWindow(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "");
        return activity.isInMultiWindowMode();
    }
}
