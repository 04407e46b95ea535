/*
 * Exception built on Preference whose message reports an attempt to set retain instance for the
 * given fragment.
 */
package o;

import androidx.fragment.app.Fragment;
import kotlin.jvm.internal.Intrinsics;

public final class PreferenceScreen extends Preference {
    public PreferenceScreen(Fragment fragment) {
        super(fragment, "Attempting to set retain instance for fragment " + fragment);
        Intrinsics.checkNotNull(fragment, "");
    }
}
