package o;

import androidx.lifecycle.ViewModelStoreOwner;
import android.view.View;
import kotlin.jvm.internal.Intrinsics;

public final class ViewOwnerTags {
    public static final void setViewModelStoreOwner(View view, ViewModelStoreOwner owner) {
        Intrinsics.checkNotNullParameter(view, "");
        // The owner is stored under one fixed tag id, so a later call replaces an earlier owner on
        // the same view.
        view.setTag(2131362558, owner);
    }
}
