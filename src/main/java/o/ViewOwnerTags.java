/*
 * Stores a ViewModelStoreOwner as a tag on a View under a fixed resource id, so View.getTag with
 * that id returns it.
 */
package o;

import androidx.lifecycle.ViewModelStoreOwner;
import android.view.View;
import jp.lorvavan.a2chMate.R;
import kotlin.jvm.internal.Intrinsics;

public final class ViewOwnerTags {
    public static final void setViewModelStoreOwner(View view, ViewModelStoreOwner owner) {
        Intrinsics.checkNotNullParameter(view, "");
        view.setTag(R.id.id_7f0a02fe, owner);
    }
}
