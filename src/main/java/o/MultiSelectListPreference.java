/*
 * Passes the inherited PreferenceGroup base a message naming the fragment and its intended
 * container, and keeps the container. The message is assembled before the fragment is checked for
 * null, because the super call must come first.
 */
package o;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import kotlin.jvm.internal.Intrinsics;

public final class MultiSelectListPreference extends PreferenceGroup {
    private final ViewGroup parentContainer;

    public MultiSelectListPreference(Fragment fragment, ViewGroup parentContainer) {
        super(fragment, new StringBuilder()
                .append("Attempting to use <fragment> tag to add fragment ")
                .append(fragment)
                .append(" to container ")
                .append(parentContainer)
                .toString());
        Intrinsics.checkNotNull((Object)fragment, "");
        this.parentContainer = parentContainer;
    }
}
