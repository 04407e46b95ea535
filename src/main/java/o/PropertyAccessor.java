package o;

import kotlin.jvm.functions.Function1;
import kotlin.reflect.KProperty;

/**
 * A property read from a receiver.
 * 
 * @param <T>
 *            The receiver type accepted by the getter.
 * @param <V>
 *            The type provided by the getter.
 */
public interface PropertyAccessor<T, V> extends KProperty<V>, Function1<T, V> {
    Object getDelegate(T key);

    /**
     * Reads the property's value from the given receiver.
     */
    V get(T key);

    Getter<T, V> getGetter();

    /**
     * The getter of the property.
     *
     * @param <T>
     *            The type the getter receives.
     * @param <V>
     *            The type the getter provides.
     */
    public static interface Getter<T, V> extends KProperty.Getter<V>, Function1<T, V> {
    }
}
