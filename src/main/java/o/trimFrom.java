/*
 * Holds a single object value set once in the constructor.
 */
package o;

public final class trimFrom {
    private Object value;

    public trimFrom(Object value) {
        this.value = value;
    }
}
