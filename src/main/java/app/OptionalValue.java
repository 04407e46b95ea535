/*
 * Holds a possibly null value whose toString prints Optional.empty when null and Optional(value)
 * otherwise, such as Optional(5); also nests a consumer interface and a no-value exception.
 */
package app;

public final class OptionalValue<T> {

    public final Object value;

    @Override
    public final String toString() {
        Object value = this.value;
        if (value == null) return "Optional.empty";
        return new StringBuilder("Optional(").append(value).append(")").toString();
    }

    public OptionalValue(Object value) {
        this.value = value;
    }

    public interface ValueConsumer<T> {
        void accept(T value);
    }

    public static final class NoSuchValueException extends Exception {
        public NoSuchValueException() {
        }
    }
}
