/*
 * Exception for an attempt to set a fragment's user visible hint; the message and the
 * isVisibleToUser field both carry the requested boolean.
 */
package o;

import androidx.fragment.app.Fragment;
import kotlin.jvm.internal.Intrinsics;

public final class PreferenceGroupSavedState extends PreferenceGroup {
    private final boolean isVisibleToUser;

    public PreferenceGroupSavedState(Fragment fragment, boolean z) {
        super(fragment, "Attempting to set user visible hint to " + z + " for fragment " + fragment);
        Intrinsics.checkNotNull(fragment, "");
        this.isVisibleToUser = z;
    }
}
