/*
 * Dagger Factory that returns the one instance given at construction from every get(), null
 * included.
 */
package o;

import dagger.internal.Factory;

public final class ConstantSupplier<T> implements Factory<T> {
    private final T value;

    static {
        new ConstantSupplier<>(null);
    }

    public ConstantSupplier(T t) {
        this.value = t;
    }

    @Override
    public final T get() {
        return this.value;
    }
}
