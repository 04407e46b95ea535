/*
 * Combines a D and an E into a V; asStep returns the nested Step form.
 */
package o;

public interface ValueTransformer<D, E, V> extends h4<V>, BinaryFunction<D, E, V>
{
    Step<D, E, V> asStep();
    
    V combine(final D p0, final E p1);
    
    public interface Step<D, E, V> extends h4.read<V>, BinaryFunction<D, E, V>
    {
    }
}
