/*
 * Ties the data binding in host to a fragment's view lifecycle. bind sets the view lifecycle owner
 * on host, registers the observer on that lifecycle, then executes pending bindings. When that
 * lifecycle is destroyed, the observer clears the owner, unbinds host and sets it to null. host
 * must therefore be assigned before each bind.
 */
package o;

import androidx.fragment.app.Fragment;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

public final class FragmentBinder<T extends ViewDataBinding> {
    /**
     * Only onDestroy acts; each other callback just calls the interface default.
     */
    private final DefaultLifecycleObserver observer = new DefaultLifecycleObserver() {
        @Override
        public final void onDestroy(LifecycleOwner bartender) {
            FragmentBinder.this.host.setLifecycleOwner(null);
            FragmentBinder.this.host.unbind();
            FragmentBinder.this.host = null;
        }

        @Override
        public final void onStop(LifecycleOwner bartender) {
            DefaultLifecycleObserver.super.onStop(bartender);
        }

        @Override
        public final void onStart(LifecycleOwner bartender) {
            DefaultLifecycleObserver.super.onStart(bartender);
        }

        @Override
        public final void onResume(LifecycleOwner bartender) {
            DefaultLifecycleObserver.super.onResume(bartender);
        }

        @Override
        public final void onPause(LifecycleOwner bartender) {
            DefaultLifecycleObserver.super.onPause(bartender);
        }

        @Override
        public final void onCreate(LifecycleOwner bartender) {
            DefaultLifecycleObserver.super.onCreate(bartender);
        }
    };
    public T host;


    /**
     * Needs the fragment's view to exist, since getViewLifecycleOwner throws when there is none.
     */
    public final void bind(Fragment fragment) {
        this.host.setLifecycleOwner(fragment.getViewLifecycleOwner());
        fragment.getViewLifecycleOwner().getLifecycle().addObserver(this.observer);
        this.host.executePendingBindings();
    }
}
