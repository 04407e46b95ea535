/*
 * Drives the system bars through the view's system-UI visibility flags instead of window flags.
 * The constructor turns the caller's flags into one flag set for show, one for hide and a mask
 * used to detect hidden bars. show and hide only apply these sets. The change listener installed
 * by setup reports each new state to the registered VisibilityListener, so nothing is reported
 * before setup runs.
 */
package jp.obvanex.sdk.android.immersive;

import android.app.Activity;
import android.view.View;

public class ImmersiveSystemUi extends LegacySystemUi {

    private boolean visible = true;
    private View.OnSystemUiVisibilityChangeListener visibilityListener = new View.OnSystemUiVisibilityChangeListener() {
        @Override
        public void onSystemUiVisibilityChange(int visibility) {
            boolean newVisibility;
            // any masked flag still set means the bars are hidden; otherwise reapply the shown state
            if ((visibility & visibilityMask) != 0) {
                newVisibility = false;
            } else {
                view.setSystemUiVisibility(showFlags);
                newVisibility = true;
            }
            listener.onVisibilityChanged(newVisibility);
            visible = newVisibility;
        }
    };

    private int showFlags = 0;
    private int hideFlags = View.SYSTEM_UI_FLAG_LOW_PROFILE;
    private int visibilityMask = View.SYSTEM_UI_FLAG_LOW_PROFILE;

    @Override
    public void show() {
        view.setSystemUiVisibility(showFlags);
    }

    @Override
    public void hide() {
        view.setSystemUiVisibility(hideFlags);
    }


    @Override
    public void setup() {
        view.setOnSystemUiVisibilityChangeListener(visibilityListener);
    }

    protected ImmersiveSystemUi(Activity activity, View view, int flags) {
        super(activity, view, flags);

        // With bit 2 set, the shown state keeps a fullscreen layout and the hidden state also
        // hides the status bar.
        if ((this.flags & 2) != 0) {
            showFlags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            hideFlags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN;
        }
        // The mask 6 matches bit 2 or bit 4, so flags of 2 alone also add the navigation flags;
        // for flags 4 only this block runs.
        if ((this.flags & 6) != 0) {
            showFlags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            hideFlags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            visibilityMask |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }
    }
}
