/*
 * Holds arrays sized to a given count, one for arguments and one for matching thread context
 * elements, alongside the coroutine context they belong to.
 */
package o;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.ThreadContextElement;

final class CallSlots {
    final Object[] args;
    int count;
    public final CoroutineContext context;
    final ThreadContextElement<Object>[] handles;

    public CallSlots(CoroutineContext coroutineContext, int i) {
        this.context = coroutineContext;
        this.args = new Object[i];
        this.handles = new ThreadContextElement[i];
    }
}
