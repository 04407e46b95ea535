/*
 * Controls fullscreen through the activity's window flags. setup may let the window extend over
 * the whole screen. show and hide toggle FLAG_FULLSCREEN only when bit 2 is set, but each one
 * always tells the listener the new state.
 */
package jp.obvanex.sdk.android.immersive;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

@SuppressWarnings("deprecation")
public class LegacySystemUi extends SystemUiController {

    private boolean visibleState = true;

    @Override
    public void show() {
        // bit 2 of the flags switches the window's fullscreen mode
        if ((flags & 2) != 0) {
            // Passing 0 as the value with FLAG_FULLSCREEN as the mask clears only that flag and
            // leaves the other window flags unchanged.
            activity.getWindow().setFlags(0, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        listener.onVisibilityChanged(true);
        visibleState = true;
    }

    @Override
    public void hide() {
        if ((flags & 2) != 0) {
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        listener.onVisibilityChanged(false);
        visibleState = false;
    }

    @Override
    public void setup() {
        // without bit 1 the window is laid out over the whole screen
        if ((flags & 1) == 0) {
            activity.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
            );
        }
    }

    protected LegacySystemUi(Activity activity, View view, int flags) {
        super(activity, view, flags);
    }
}
