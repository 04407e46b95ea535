/*
 * Singleton provider whose empty value is the shared ScopeValues.EMPTY, cast to ScopeValue.
 */
package app;

public final class EmptyCoroutineScope implements EmptyValueProvider {
    public static final EmptyCoroutineScope INSTANCE = new EmptyCoroutineScope();

    private EmptyCoroutineScope() {}

    @Override
    public final ScopeValue getEmptyValue() {
        return (ScopeValue) ScopeValues.EMPTY;
    }
}
