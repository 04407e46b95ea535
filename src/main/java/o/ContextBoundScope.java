/*
 * Wraps one fixed CoroutineContext as a CoroutineScope, hands it back unchanged and shows it in
 * toString.
 */
package o;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineScope;

public final class ContextBoundScope implements CoroutineScope {
    private final CoroutineContext scope;

    /**
     * Binds a fixed context. getCoroutineContext always returns this same instance.
     */
    public ContextBoundScope(CoroutineContext scope) {
        this.scope = scope;
    }

    @Override
    public final CoroutineContext getCoroutineContext() {
        return this.scope;
    }

    @Override
    public final String toString() {
        // Prints as CoroutineScope(coroutineContext=...), using the context's own toString inside
        // the brackets.
        return "CoroutineScope(coroutineContext=" + this.scope + ')';
    }
}
