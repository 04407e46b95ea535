package o;

import androidx.fragment.app.Fragment;

/**
 * Exception raised when setting retain instance for a fragment.
 */
public final class PreferenceScreen extends Preference {
    public PreferenceScreen(Fragment fragment) {
        super(fragment, "Attempting to set retain instance for fragment " + fragment);
        Preconditions2.checkNotNull(fragment, "");
    }
}
