/*
 * Creates a DataStoreDelegate for the given name and producer. Migrations come from
 * ContextListProvider, and the coroutine scope uses the default dispatcher with a
 * NonRetryableErrorFilter element added.
 */
package o;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.coroutines.CoroutineContext;

public final class DataStoreFactory {
    public static ReadOnlyProperty create(
            String name,
            ProducerWrapper producerWrapper
    ) {
            Function1 initializer = ContextListProvider.INSTANCE;
            DefaultDispatcher dp = DefaultDispatcher.INSTANCE;
            // Each call builds its own context and scope, so delegates created here never share
            // one.
            CoroutineContext context = DefaultDispatcher.get().plus((CoroutineContext) (CoroutineContextElement) new NonRetryableErrorFilter(null));
            CoroutineScope scope = CoroutineScopeKt.create(context);
            Intrinsics.checkNotNullParameter((Object) name, "");
            Intrinsics.checkNotNullParameter(initializer, "");
            Intrinsics.checkNotNullParameter(scope, "");
            return (ReadOnlyProperty) new DataStoreDelegate(name, producerWrapper, initializer, scope);
    }
}
