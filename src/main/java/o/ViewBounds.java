/*
 * Holds a view's content rectangle in screen coordinates. The copy constructor copies the values
 * into a new Rect.
 */
package o;

import android.graphics.Rect;
import android.view.View;

public class ViewBounds {
    public Rect bounds;

    public ViewBounds() {
        bounds = new Rect();
    }

    public ViewBounds(ViewBounds viewBounds) {
        bounds = new Rect();
        bounds.set(viewBounds.bounds);
    }

    public final void updateBounds(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // Padding is excluded from the rectangle. A 300x400 view at screen (100, 200) with 10 px
        // padding on every side yields (110, 210, 390, 590).
        bounds.set(location[0] + view.getPaddingLeft(), location[1] + view.getPaddingTop(),
                location[0] + view.getWidth() - view.getPaddingRight(),
                location[1] + view.getHeight() - view.getPaddingBottom());
    }
}
