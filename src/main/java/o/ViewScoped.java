package o;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * A value that lives as long as a fragment's view (its view binding): attach, called once the
 * view exists, drops the value when the view lifecycle is destroyed, so the fragment keeps no
 * views after onDestroyView.
 */
public final class ViewScoped<T> {
    public T value;

    public final void attach(Fragment fragment) {
        fragment.getViewLifecycleOwner().getLifecycle().addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onDestroy(LifecycleOwner owner) {
                owner.getLifecycle().removeObserver(this);
                value = null;
            }
        });
    }
}
