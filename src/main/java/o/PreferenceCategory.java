/*
 * Abstract PreferenceGroup subtype, parallel to Preference, that forwards a fragment and message
 * and rejects a null fragment.
 */
package o;

import androidx.fragment.app.Fragment;
import kotlin.jvm.internal.Intrinsics;

public abstract class PreferenceCategory extends PreferenceGroup {
    public PreferenceCategory(Fragment fragment, String str) {
        super(fragment, str);
        Intrinsics.checkNotNull(fragment, "");
    }
}
