/*
 * Supplies a constant value: getValue returns the boxed Integer 3 on every call.
 */
package o;

final class DefaultValueProvider extends ValueSource.Provider {
    private ThreadDownloader owner;

    DefaultValueProvider(ThreadDownloader owner) {
        this.owner = owner;
    }

    @Override
    public final Object getValue() {
        return 3;
    }
}
