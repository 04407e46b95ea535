package o;

import android.graphics.Rect;
import android.view.View;

/**
 * Binds views under a shared element name for a TransitionRequest, passing a Rect and a listener.
 */
public interface SharedElementBinder {
    void bindSharedElement(View view, String name, TransitionRequest request, Rect rect, TimeFormat.Listener listener);

    void bindSharedElementAt(View view, int i, View view2, String name, TransitionRequest request, Rect rect, TimeFormat.Listener listener);

    void clear();

    boolean isRegistered(View view);

    void setEnterCallback(TransitionRequest request);
}
