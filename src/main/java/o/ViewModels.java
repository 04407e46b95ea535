package o;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

/**
 * Gives a fragment its view models. A fragment shown in its own activity shares them with that
 * activity, so the activity sees the same instances; elsewhere they belong to the fragment.
 */
public final class ViewModels {
    /** Marks a fragment that takes its view models from here. */
    public interface Owner {
    }

    /** Marks a fragment that takes its view models from here. */
    public interface Host {
    }

    private ViewModels() {
    }

    public static ViewModelProvider of(Fragment fragment, boolean fromActivity) {
        if (fromActivity) {
            return new ViewModelProvider(fragment.requireActivity());
        }
        return new ViewModelProvider(fragment);
    }
}
