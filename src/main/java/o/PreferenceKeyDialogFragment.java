/*
 * Base dialog fragment that looks up its preference in the parent preference fragment, using the
 * "key" argument.
 */
package o;

import android.os.Bundle;

import androidx.preference.DialogPreference;

public class PreferenceKeyDialogFragment<T extends DialogPreference> extends ConstrainedDialogFragment {
    private String key;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The key is null until this runs, so getPreference gives a meaningful result only after
        // onCreate.
        this.key = requireArguments().getString("key");
    }

    /**
     * The parent fragment must be a PreferenceFragmentCompat, otherwise this cast throws.
     */
    public final T getPreference() {
        return (T) ((androidx.preference.PreferenceFragmentCompat) getParentFragment()).findPreference(this.key);
    }
}
