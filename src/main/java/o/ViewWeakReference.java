/*
 * A WeakReference to a View, which lets the view be garbage-collected while this reference still
 * exists.
 */
package o;

import android.view.View;

import java.lang.ref.WeakReference;

public final class ViewWeakReference extends WeakReference<View> {
    public ViewWeakReference(View view) {
        super(view);
    }
}
