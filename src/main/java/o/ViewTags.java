package o;

import android.view.View;
import jp.lorvavan.a2chMate.R;
import kotlin.jvm.internal.Intrinsics;

public final class ViewTags {
    // Attaches the owner to the view as a keyed tag.
    public static final void tagView(View view, androidx.lifecycle.LifecycleOwner why) {
        Intrinsics.checkNotNull(view, "");
        // Readers must look the owner up with this same tag key.
        view.setTag(R.id.id_7f0a02fb, why);
    }
}
