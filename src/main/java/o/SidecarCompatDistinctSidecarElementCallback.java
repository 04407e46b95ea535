/*
 * Stores a window-layout listener on a view as a tag under a fixed resource id, replacing any
 * earlier value under that key.
 */
package o;

import android.view.View;
import kotlin.jvm.internal.Intrinsics;

public final class SidecarCompatDistinctSidecarElementCallback {
    public static final void tagWithLayoutChange(View view, onWindowLayoutChanged onwindowlayoutchanged) {
        Intrinsics.checkNotNullParameter(view, "");
        view.setTag(2131362557, onwindowlayoutchanged);
    }
}
