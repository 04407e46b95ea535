package o;

import android.graphics.Rect;
import android.view.View;

import core.Post;
import core.TextUtil;

/**
 * Binds views under a shared element name for a Post (the request), passing a Rect and a listener.
 */
public interface SharedElementBinder {
    void bindSharedElement(View view, String name, Post request, Rect rect, TextUtil.LinkSpan listener);

    void bindSharedElementAt(View view, int position, View linkView, String name, Post request, Rect rect, TextUtil.LinkSpan listener);

    void clear();

    boolean isRegistered(View view);

    void setEnterCallback(Post request);

    /** The reader's list filters (links, images, media, popular) changed. */
    void onFilterChanged();
}
