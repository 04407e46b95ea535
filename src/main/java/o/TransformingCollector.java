/*
 * Function that applies transform to each value it receives, stores the outcome in the
 * MutableLiveData and returns Unit.
 */
package o;

import androidx.lifecycle.MutableLiveData;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class TransformingCollector extends Lambda implements Function1 {
    final MutableLiveData result;
    final Function1 transform;

    @Override
    public final Object invoke(Object value) {
        // LiveData.setValue must be called on the main thread, so invoke must run there too.
        this.result.setValue(this.transform.invoke(value));
        return kotlin.Unit.INSTANCE;
    }

    public TransformingCollector(MutableLiveData result, Function1 transform) {
        super(1);
        this.result = result;
        this.transform = transform;
    }
}
