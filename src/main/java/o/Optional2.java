/*
 * Wraps one value, with null meaning absent; toString prints "Optional.empty" for null and
 * "Optional(value)" otherwise.
 */
package o;

/**
 * Holds a value that may be absent.
 */
public final class Optional2<T> {
    public final T value;

    public Optional2(T value) {
        this.value = value;
    }

    public interface Consumer<T> {
        void accept(T t);
    }

    @Override
    public String toString() {
        if (value == null) {
            return "Optional.empty";
        } else {
            return "Optional(" + value + ")";
        }
    }
}
