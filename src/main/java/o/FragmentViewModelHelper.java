/*
 * Builds a ViewModelProvider for a fragment from its own store and default factory. With
 * supportRouter, the creation extras come from the hosting activity, with the intent's data URI
 * added to the default arguments under "_data" for SavedStateHandle-backed view models. Otherwise
 * the fragment's own extras are used.
 */
package o;

import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandleSupport;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.lifecycle.viewmodel.MutableCreationExtras;

public final class FragmentViewModelHelper {
    public static ViewModelProvider createOwner(Fragment fragment, boolean supportRouter) {
        ViewModelStore store = fragment.getViewModelStore();
        ViewModelProvider.Factory factory = fragment.getDefaultViewModelProviderFactory();
        CreationExtras state;
        if (supportRouter) {
            state = withIntentData(fragment.requireActivity());
        } else {
            state = fragment.getDefaultViewModelCreationExtras();
        }
        return new ViewModelProvider(store, factory, state);
    }

    // インテントのデータ URI を既定引数の "_data" に入れる。
    private static CreationExtras withIntentData(ComponentActivity activity) {
        CreationExtras extras = activity.getDefaultViewModelCreationExtras();
        String data = activity.getIntent().getDataString();
        // Without a data URI the activity's extras are returned unchanged. Otherwise the existing
        // default-args bundle is reused or a new one is created, and it is placed into a mutable
        // copy of the extras.
        if (data != null) {
            Bundle bundle = extras.get(SavedStateHandleSupport.DEFAULT_ARGS_KEY);
            if (bundle == null) {
                bundle = new Bundle();
            }
            bundle.putString("_data", data);
            extras = new MutableCreationExtras(extras);
            ((MutableCreationExtras) extras).set(SavedStateHandleSupport.DEFAULT_ARGS_KEY, bundle);
        }
        return extras;
    }

    public interface Marker {}
}
