package o;

import androidx.fragment.app.Fragment;

/**
 * An activity that shows the title of its content fragments itself (ContentMenuFragment hands it
 * the fragment whose title changed instead of calling Activity.setTitle). Written from its caller.
 */
public interface PanGestureHandler {
    void updateTitle(Fragment fragment);
}
