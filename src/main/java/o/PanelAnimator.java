package o;

import android.os.Build;
import android.view.View;

/** Puts a theme's scroll bar thumb on a scrolling view. */
public final class PanelAnimator {
    private PanelAnimator() {
    }

    public static void attach(View view, ScrollBarDrawable thumb) {
        view.setScrollBarSize(thumb.getIntrinsicWidth());
        // The thumb drawable can be set from API 29; before that the view keeps its own thumb.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            view.setVerticalScrollbarThumbDrawable(thumb);
        }
    }
}
