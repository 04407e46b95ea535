package o;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

public final class FragmentViewModelHelper {
    /**
     * With supportRouter, the activity's creation extras are used, carrying the intent data.
     * Otherwise the fragment's own extras are used.
     */
    public static ViewModelProvider createOwner(Fragment fragment, boolean supportRouter) {
        ModelStore store = fragment.getViewModelStore();
        ViewModelProvider.Factory factory = fragment.getDefaultViewModelProviderFactory();
        CreationArgs state;
        if (supportRouter) {
            state = withIntentData(fragment.requireActivity());
        } else {
            state = fragment.getDefaultViewModelCreationExtras();
        }
        return new ViewModelProvider(store, factory, state);
    }

    // インテントのデータ URI を既定引数の "_data" に入れる。
    private static CreationArgs withIntentData(HostActivity activity) {
        CreationArgs extras = activity.getDefaultViewModelCreationExtras();
        String data = activity.getIntent().getDataString();
        // Without a data URI, the activity's extras are returned unchanged.
        if (data != null) {
            Bundle bundle = extras.get(CreationArgKeys.DEFAULT_ARGS);
            if (bundle == null) {
                bundle = new Bundle();
            }
            bundle.putString("_data", data);
            // The extras are wrapped in a mutable form so that the default-args entry can be
            // replaced with the bundle holding "_data".
            extras = new MutableCreationArgs(extras);
            extras.map.put(CreationArgKeys.DEFAULT_ARGS, bundle);
        }
        return extras;
    }

    public interface Marker {}
}
