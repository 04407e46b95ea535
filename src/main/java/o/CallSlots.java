package o;

import kotlin.coroutines.CoroutineContext;

/**
 * Holds a context plus args and handles arrays, both sized by the second argument.
 */
final class CallSlots {
    final Object[] args;
    int count;
    public final CoroutineContext context;
    final Slot<Object>[] handles;

    public CallSlots(CoroutineContext coroutineContext, int i) {
        this.context = coroutineContext;
        this.args = new Object[i];
        this.handles = new Slot[i];
    }
}
