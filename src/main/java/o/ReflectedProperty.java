/*
 * Property view that adds const and lateinit queries to KCallable, with a nested getter accessor
 * type.
 */
package o;

import kotlin.reflect.KCallable;
import kotlin.reflect.KProperty;

public interface ReflectedProperty<V> extends KCallable<V> {
    public interface Getter<V> extends KProperty.Accessor<V> {
    }

    boolean isConst();

    boolean isLateinit();
}
