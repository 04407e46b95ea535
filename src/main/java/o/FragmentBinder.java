package o;

import androidx.fragment.app.Fragment;
import androidx.databinding.ViewDataBinding;

/**
 * host must be set before bind. The observer goes to the view lifecycle owner's lifecycle, and its
 * b callback detaches host and sets it to null, so host must be set again before binding once
 * more.
 */
public final class FragmentBinder<T extends ViewDataBinding> {
    private final LinearLayoutManagerSavedState observer = new LinearLayoutManagerSavedState() {
        @Override
        public final void b(setHasFixedSize bartender) {
            FragmentBinder.this.host.setLifecycleOwner(null);
            FragmentBinder.this.host.unbind();
            FragmentBinder.this.host = null;
        }

        @Override
        public final void g(setHasFixedSize bartender) {
            ProfileInstallerInitializer.j(bartender);
        }

        @Override
        public final void e(setHasFixedSize bartender) {
            ProfileInstallerInitializer.e(bartender);
        }

        @Override
        public final void c(setHasFixedSize bartender) {
            ProfileInstallerInitializer.d(bartender);
        }

        @Override
        public final void d(setHasFixedSize bartender) {
            ProfileInstallerInitializer.b(bartender);
        }

        @Override
        public final void a(setHasFixedSize bartender) {
            ProfileInstallerInitializer.a(bartender);
        }
    };
    public T host;


    public final void bind(Fragment fragment) {
        this.host.setLifecycleOwner(fragment.getViewLifecycleOwner());
        fragment.getViewLifecycleOwner().getLifecycle().b(this.observer);
        this.host.executePendingBindings();
    }
}
