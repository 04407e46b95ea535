package o;

import java.io.IOException;
import kotlin.jvm.internal.Intrinsics;

/**
 * Adapts a function to DataProducer. produce hands the ReadContext straight to the function and
 * returns its result unchanged.
 */
public final class ProducerWrapper<T> implements DataProducer<T> {
    private final ArgFunction<ReadContext, T> producer;

    public ProducerWrapper(ArgFunction<? super ReadContext, ? extends T> producer) {
            Intrinsics.checkNotNullParameter(producer, "");
        this.producer = (ArgFunction<ReadContext, T>) producer;
    }

    @Override
    public final Object produce(ReadContext callback) throws IOException {
            return this.producer.invoke(callback);
    }
}
