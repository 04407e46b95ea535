/*
 * Exception holding a fragment, whose message reports an attempt to get that fragment's retain
 * instance.
 */
package o;

import androidx.fragment.app.Fragment;
import kotlin.jvm.internal.Intrinsics;

public final class PreferenceBaseSavedState extends Preference {
    public PreferenceBaseSavedState(Fragment fragment) {
        super(fragment, "Attempting to get retain instance for fragment " + fragment);
        Intrinsics.checkNotNull(fragment, "");
    }
}
