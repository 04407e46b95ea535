package o;

import android.view.View;

import androidx.lifecycle.LifecycleOwner;

/**
 * Ties a fragment's view to the fragment's view lifecycle: the owner is stored on the view as its
 * view-tree lifecycle owner (ViewTags.tagView), and the view is handed back for onCreateView.
 */
public final class LifecycleViewHelper {
    private LifecycleViewHelper() {
    }

    public static <V extends View> V attachView(LifecycleOwner owner, V view) {
        ViewTags.tagView(view, owner);
        return view;
    }
}
