package o;

public final class ContextBoundScope implements ContextProvider {
    private final ExecutionContext scope;

    /**
     * Binds a fixed context. getContext always returns this same instance.
     */
    public ContextBoundScope(ExecutionContext scope) {
        this.scope = scope;
    }

    @Override
    public final ExecutionContext getContext() {
        return this.scope;
    }

    @Override
    public final String toString() {
        return "CoroutineScope(coroutineContext=" + this.scope + ')';
    }
}
