package o;

import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.preference.DialogPreference;
import androidx.preference.PreferenceFragmentCompat;

/**
 * Base of the settings' own preference dialogs: shown in the child fragment manager of the
 * settings screen (a PreferenceFragmentCompat), it finds its preference there by the "key"
 * argument.
 */
public class PreferenceDialogBase<T extends DialogPreference> extends DialogFragment {
    private String preferenceKey;

    /**
     * Looks the preference up again on every call, so it is the one the screen shows now.
     */
    public final T getPreference() {
        return (T) ((PreferenceFragmentCompat) requireParentFragment()).findPreference(preferenceKey);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferenceKey = requireArguments().getString("key");
    }

    /** The app's view theme (its colours and sizes) for the dialog's drawables. */
    public final ThemeStyle getThemeStyle() {
        return ThemeStyle.from(requireContext());
    }
}
