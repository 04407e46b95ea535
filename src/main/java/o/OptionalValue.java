package o;

/**
 * isSet reports whether a value has been set, as distinct from what get() returns.
 */
public interface OptionalValue<T> {
    T get();

    boolean isSet();

    /**
     * Thrown where a value is required but none was set.
     */
    final class MissingValueException extends Exception {
    }
}
