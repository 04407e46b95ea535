package o;

/**
 * A property declaration that also reports whether it is const or lateinit.
 */
public interface ReflectedProperty<V> extends Declaration<V> {
    public interface Getter<V> extends Accessor<V> {
    }

    boolean isConst();

    boolean isLateinit();
}
