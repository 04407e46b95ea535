/*
 * Abstract PreferenceGroup subtype that passes the fragment and message through and rejects a null
 * fragment.
 */
package o;

import androidx.fragment.app.Fragment;
import kotlin.jvm.internal.Intrinsics;

public abstract class Preference extends PreferenceGroup {
    public Preference(Fragment fragment, String str) {
        super(fragment, str);
        Intrinsics.checkNotNull(fragment, "");
    }
}
