/*
 * Unchecked exception base that records the fragment involved along with the message; a null
 * fragment fails the Kotlin null check.
 */
package o;

import androidx.fragment.app.Fragment;
import kotlin.jvm.internal.Intrinsics;

public abstract class PreferenceGroup extends RuntimeException {
    final Fragment fragment;

    public PreferenceGroup(Fragment fragment, String str) {
        super(str);
        Intrinsics.checkNotNull(fragment, "");
        this.fragment = fragment;
    }
}
