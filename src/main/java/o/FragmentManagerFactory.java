/*
 * Builds a single-file store from a serializer, migrations, scope and file source. A null error
 * handler is replaced by a no-op handler, and all migrations are wrapped into one initializer that
 * becomes the store's only init task.
 */
package o;

import java.io.File;
import java.util.Collections;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class FragmentManagerFactory {
    public static final FragmentManagerFactory INSTANCE = new FragmentManagerFactory();

    private FragmentManagerFactory() {
    }

    public static <T> StoreHandle<T> create(StoreSerializer<T> serializer, StoreErrorHandler<T> errorHandler, List<? extends StoreMigration<T>> list, StoreScope scope, StoreFileSource<? extends File> produceFile) {
        Intrinsics.checkNotNullParameter(serializer, "");
        Intrinsics.checkNotNullParameter(list, "");
        Intrinsics.checkNotNullParameter(scope, "");
        Intrinsics.checkNotNullParameter(produceFile, "");
        // The cast means a supplied handler that isn't an ErrorHandlerBase fails here with a
        // ClassCastException.
        ErrorHandlerBase handler = (ErrorHandlerBase) (errorHandler == null ? new NoOpStoreErrorHandler<>() : errorHandler);
        StoreMigrationInitializer.Companion companion = StoreMigrationInitializer.Companion;
        // The migration list becomes a single initializer entry; an empty list still yields one
        // initializer.
        List singletonList = Collections.singletonList(StoreMigrationInitializer.Companion.fromMigrations(list));
        Intrinsics.checkNotNullExpressionValue((Object) singletonList, "");
        return new SingleFileStore(produceFile, serializer, singletonList, handler, scope);
    }
}
