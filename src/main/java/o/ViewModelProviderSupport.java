/*
 * Static helpers for ViewModelProvider: build the default key for a ViewModel class, supply an
 * owner's default factory and creation extras, or fall back to library defaults when the owner
 * provides none. ViewModelKey is a singleton key for String entries in CreationExtras.
 */
package o;

import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.lifecycle.viewmodel.internal.DefaultViewModelProviderFactory;
import kotlin.reflect.KClass;
import kotlin.jvm.internal.Intrinsics;
import androidx.lifecycle.ViewModelProvider;

public final class ViewModelProviderSupport {
    public static final ViewModelProviderSupport INSTANCE = new ViewModelProviderSupport();

    private ViewModelProviderSupport() {
    }

    public static final class ViewModelKey implements CreationExtras.Key<String> {
        public static final ViewModelKey INSTANCE = new ViewModelKey();

        private ViewModelKey() {
        }
    }

    /**
     * The key is the fixed prefix plus the qualified name, so a class a.b.MyModel gives
     * androidx.lifecycle.ViewModelProvider.DefaultKey:a.b.MyModel.
     */
    public static <T extends ViewModel> String defaultKey(KClass<T> type) {
        Intrinsics.checkNotNullParameter(type, "");
        String qualifiedName = type.getQualifiedName();
        if (qualifiedName != null) {
            return "androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(qualifiedName);
        }
        // Local and anonymous classes have no qualified name, so they are rejected.
        throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels".toString());
    }

    /**
     * Always throws, for factories that don't override creation with CreationExtras.
     */
    public static <VM extends ViewModel> VM createUnsupported() {
        throw new UnsupportedOperationException("`Factory.create(String, CreationExtras)` is not implemented. You may need to override the method and provide a custom implementation. Note that using `Factory.create(String)` is not supported and considered an error.");
    }

    public static ViewModelProvider.Factory defaultFactory(ViewModelStoreOwner owner) {
        Intrinsics.checkNotNullParameter(owner, "");
        // An owner that supplies its own factory wins; any other owner gets
        // DefaultViewModelProviderFactory.INSTANCE.
        if (owner instanceof HasDefaultViewModelProviderFactory) {
            return ((HasDefaultViewModelProviderFactory) owner).getDefaultViewModelProviderFactory();
        }
        return (ViewModelProvider.Factory) DefaultViewModelProviderFactory.INSTANCE;
    }

    public static CreationExtras getDefaultCreationExtras(ViewModelStoreOwner owner) {
        Intrinsics.checkNotNullParameter(owner, "");
        // Same choice for extras: the owner's own, otherwise CreationExtras.Empty.
        if (owner instanceof HasDefaultViewModelProviderFactory) {
            return ((HasDefaultViewModelProviderFactory) owner).getDefaultViewModelCreationExtras();
        }
        return (CreationExtras) CreationExtras.Empty.INSTANCE;
    }
}
