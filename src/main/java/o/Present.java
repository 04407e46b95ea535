/*
 * Serializable holder for a value that always reports itself present. d() always returns true, and
 * toString gives "null" when the held value is null.
 */
package o;

import java.io.Serializable;

public final class Present<T> implements entrySet<T>, Serializable {
    private final T value;

    public Present(T value) {
        this.value = value;
    }

    @Override
    public final T a() {
        return value;
    }

    @Override
    public final String toString() {
        return String.valueOf(a());
    }

    @Override
    public final boolean d() {
        return true;
    }
}
