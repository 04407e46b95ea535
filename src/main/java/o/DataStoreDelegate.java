/*
 * Lazily builds one DataStore of StoredPreferences per delegate and returns it as a read-only
 * property on a Context. The first getValue takes the receiver's application context and runs the
 * initializer on it to get the migrations. It passes them, with the producer, the scope and a
 * DataStoreFileProvider, to DataStores.create. The result is cached in a volatile field and
 * returned by every later call. Creation runs under a private lock with a second null check, so
 * concurrent first reads create the store once. The file name is kept for DataStoreFileProvider,
 * which reads it through getFileName.
 */
package o;

import android.content.Context;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class DataStoreDelegate implements ReadOnlyProperty {
    /**
     * Null until the first getValue. Volatile so that the unlocked read at the start of getValue
     * sees a store published by another thread.
     */
    private volatile DataStore<StoredPreferences> cachedDataStore;
    private final Function1<Context, List<StoreMigration<StoredPreferences>>> initializer;
    private final Object lock;
    private final CoroutineScope scope;
    private final ProducerWrapper<StoredPreferences> producer;
    private final String fileName;

    public DataStoreDelegate(
            String fileName,
            ProducerWrapper<StoredPreferences> producer,
            Function1<? super Context, ? extends List<? extends StoreMigration<StoredPreferences>>> initializer,
            CoroutineScope scope
    ) {
            Intrinsics.checkNotNullParameter((Object) fileName, "");
            Intrinsics.checkNotNullParameter(initializer, "");
            Intrinsics.checkNotNullParameter(scope, "");
        this.fileName = fileName;
        this.producer = producer;
        this.initializer = (Function1<Context, List<StoreMigration<StoredPreferences>>>) (Function1) initializer;
        this.scope = scope;
        this.lock = new Object();
    }

    /**
     * Static accessor so that DataStoreFileProvider can read the private name.
     */
    public static final String getFileName(DataStoreDelegate delegate) {
        return delegate.fileName;
    }

    @Override
    public final Object getValue(Object thisRef, KProperty property) {
        // Property-delegate entry point. thisRef must be a Context, otherwise the cast throws
        // ClassCastException.
        return getValue((Context) thisRef, (KProperty<?>) property);
    }

    private DataStore<StoredPreferences> getValue(Context thisRef, KProperty<?> property) {
            Intrinsics.checkNotNullParameter(thisRef, "");
            Intrinsics.checkNotNullParameter(property, "");
            DataStore<StoredPreferences> value = this.cachedDataStore;
            if (value == null) {
                synchronized (this.lock) {
                    // Checked again under the lock, because another thread may have created the
                    // store between the unlocked read and taking the lock.
                    if (this.cachedDataStore == null) {
                        Context applicationContext = thisRef.getApplicationContext();
                        DataStores factory = DataStores.INSTANCE;
                        ProducerWrapper<StoredPreferences> producer = this.producer;
                        Function1<Context, List<StoreMigration<StoredPreferences>>> initializer = this.initializer;
                        Intrinsics.checkNotNullExpressionValue(applicationContext, "");
                        // The file location goes in as a function, not a File, so the path is
                        // computed only when DataStores invokes it.
                        this.cachedDataStore = DataStores.create(
                                producer, initializer.invoke(applicationContext),
                                scope, (Function0) new DataStoreFileProvider(applicationContext, this));
                    }

                    // Read back inside the lock, so the value returned is the one stored here or
                    // by the thread that won the race.
                    value = this.cachedDataStore;
                    Intrinsics.checkNotNull(value);
                }
            }

            return value;
    }
}
