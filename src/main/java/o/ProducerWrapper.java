/*
 * Adapts a Kotlin one-argument function to DataProducer. produce passes the ReadContext to the
 * function and returns its result unchanged.
 */
package o;

import java.io.IOException;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ProducerWrapper<T> implements DataProducer<T> {
    private final Function1<ReadContext, T> producer;

    /**
     * A null function is rejected here, so produce never sees one.
     */
    public ProducerWrapper(Function1<? super ReadContext, ? extends T> producer) {
            Intrinsics.checkNotNullParameter(producer, "");
        this.producer = (Function1<ReadContext, T>) producer;
    }

    @Override
    public final Object produce(ReadContext callback) throws IOException {
            return this.producer.invoke(callback);
    }
}
