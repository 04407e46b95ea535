/*
 * Mutable holder pairing a value with an isSet flag that starts false.
 */
package app;

public class ValueBox<T>
{
    public boolean isSet = false;
    public T value;

    public ValueBox(T value) {
        this.value = value;
    }
}
