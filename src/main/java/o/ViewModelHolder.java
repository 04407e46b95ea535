/*
 * Abstract holder with clear and dump operations. of() builds a ViewModelHolderImpl from an owner
 * that supplies both a lifecycle and a view model store.
 */
package o;

import java.io.FileDescriptor;
import java.io.PrintWriter;

public abstract class ViewModelHolder {

    public interface Marker<D> {
    }

    public abstract void clear();

    @Deprecated
    public abstract void dump(String str, FileDescriptor fileDescriptor, PrintWriter printWriter, String[] strArr);

    public static <T extends LifecycleProvider & ViewModelStoreProvider> ViewModelHolder of(T lifecycleOwner) {
        return new ViewModelHolderImpl(lifecycleOwner, lifecycleOwner.getViewModelStore());
    }
}
