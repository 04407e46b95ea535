package o;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.preference.DialogPreference;
import androidx.preference.PreferenceFragmentCompat;

public class PreferenceDialogFragment<T extends DialogPreference> extends Fragment {
    private String preferenceKey;

    /**
     * Looks the preference up again on every call; the parent fragment must be a
     * PreferenceFragmentCompat or the cast throws.
     */
    public final T getPreference() {
        return (T) ((PreferenceFragmentCompat) requireParentFragment()).findPreference(preferenceKey);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = requireArguments();
        // The key is only set here, so getPreference called before onCreate searches with a null
        // key.
        preferenceKey = args.getString("key");
    }
}
