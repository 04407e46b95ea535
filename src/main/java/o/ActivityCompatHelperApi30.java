/*
 * Stateless singleton that reads an activity's current window bounds from
 * WindowManager.getCurrentWindowMetrics, an API added in Android 11 (API 30).
 */
package o;

import android.app.Activity;
import android.graphics.Rect;
import kotlin.jvm.internal.Intrinsics;

public final class ActivityCompatHelperApi30 {
    public static final ActivityCompatHelperApi30 INSTANCE = new ActivityCompatHelperApi30();

    private ActivityCompatHelperApi30() {
    }

    public final Rect getWindowBounds(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "");
        // The returned Rect covers the whole window area, including any system bar regions.
        Rect bounds = activity.getWindowManager().getCurrentWindowMetrics().getBounds();
        Intrinsics.checkNotNullExpressionValue(bounds, "");
        return bounds;
    }
}
