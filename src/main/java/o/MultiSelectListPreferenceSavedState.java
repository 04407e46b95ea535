/*
 * Passes the PreferenceCategory base a message naming the fragment whose target request code is
 * being read, then requires that fragment to be non-null.
 */
package o;

import androidx.fragment.app.Fragment;
import kotlin.jvm.internal.Intrinsics;

public final class MultiSelectListPreferenceSavedState extends PreferenceCategory {
    public MultiSelectListPreferenceSavedState(Fragment fragment) {
        super(fragment, new StringBuilder()
                .append("Attempting to get target request code from fragment ")
                .append(fragment)
                .toString());
        Intrinsics.checkNotNull((Object)fragment, "");
    }
}
