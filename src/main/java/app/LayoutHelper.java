package app;

import android.view.View;

/** Layout steps for views placed by hand (app.PanelStackLayout's panels). */
public final class LayoutHelper {
    /** Makes the next measure() run afresh: with the same specs it would keep the last size. */
    public static void prepare(View view) {
        view.forceLayout();
    }
}
