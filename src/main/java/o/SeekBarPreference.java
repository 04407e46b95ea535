/*
 * PreferenceCategory subtype for a fragment that stores a target fragment and request code. It
 * passes the parent a message naming all three values.
 */
package o;

import androidx.fragment.app.Fragment;
import kotlin.jvm.internal.Intrinsics;

public final class SeekBarPreference extends PreferenceCategory {
    private final int requestCode;
    private final Fragment targetFragment;

    public SeekBarPreference(Fragment fragment, Fragment targetFragment, int requestCode) {
        // The message is built before the null checks because super must come first. A null
        // argument therefore shows up as the text "null" before the check throws.
        super(fragment, new StringBuilder("Attempting to set target fragment ").append(targetFragment).append(" with request code ").append(requestCode).append(" for fragment ").append(fragment).toString());
        Intrinsics.checkNotNullParameter(fragment, "");
        Intrinsics.checkNotNullParameter(targetFragment, "");
        this.targetFragment = targetFragment;
        this.requestCode = requestCode;
    }
}
