package o;

import android.app.Activity;
import android.graphics.Rect;

public final class onDetachedFromWindow {
    public static final onDetachedFromWindow INSTANCE = new onDetachedFromWindow();

    private onDetachedFromWindow() {
    }

    /**
     * getCurrentWindowMetrics exists only from API 30, so callers must check the SDK level first.
     */
    public final Rect getWindowBounds(Activity activity) {
        go.c(activity, "");
        Rect bounds = activity.getWindowManager().getCurrentWindowMetrics().getBounds();
        go.b(bounds, "");
        return bounds;
    }
}
