/*
 * Holds eight mutable rectangles for callers to fill, plus a helper that converts a rectangle from
 * pixels to density-independent pixels using the current screen density.
 */
package o;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;

public final class ScreenRects {
    private final Context context;
    public final Rect boundsRect;
    public final Rect clipRect;
    public final Rect contentRect;
    public final Rect frameRect;
    public final Rect insetRect;
    public final Rect marginRect;
    public final Rect paddingRect;
    public final Rect visibleRect;

    /**
     * Divides each edge by densityDpi/160 and truncates toward zero. At densityDpi 480 the factor
     * is 3, so a left edge of 301 becomes 100. The result is a new Rect, and the input is left
     * unchanged.
     */
    public final Rect pxToDp(Rect inRect) {
        Resources resources = this.context.getResources();
        int left = (int) (((float) inRect.left) / (((float) resources.getDisplayMetrics().densityDpi) / 160.0f));
        Resources resources1 = this.context.getResources();
        int top = (int) (((float) inRect.top) / (((float) resources1.getDisplayMetrics().densityDpi) / 160.0f));
        Resources resources2 = this.context.getResources();
        int right = (int) (((float) inRect.right) / (((float) resources2.getDisplayMetrics().densityDpi) / 160.0f));
        Resources resources3 = this.context.getResources();
        int bottom = (int) (((float) inRect.bottom) / (((float) resources3.getDisplayMetrics().densityDpi) / 160.0f));
        return new Rect(left, top, right, bottom);
    }

    public ScreenRects(Context context) {
        // Keeps the application context, so holding this object retains no Activity.
        this.context = context.getApplicationContext();
        // Each rectangle starts empty at 0,0,0,0.
        this.visibleRect = new Rect();
        this.paddingRect = new Rect();
        this.marginRect = new Rect();
        this.contentRect = new Rect();
        this.insetRect = new Rect();
        this.frameRect = new Rect();
        this.clipRect = new Rect();
        this.boundsRect = new Rect();
    }
}
