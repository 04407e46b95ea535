/*
 * Base for one-argument property references: invoke(receiver) forwards to get(receiver), while
 * getGetter and getDelegate go to the reflected object that computeReflected obtains from
 * ReflectionHelper.asPropertyReference. Both of those methods cast that object to KProperty1, so
 * it must implement that interface.
 */
package o;

public abstract class PropertyReference extends CallableBase implements KProperty1 {
    public PropertyReference() {
    }

    public PropertyReference(Object receiver) {
        super(receiver);
    }

    public PropertyReference(Object receiver, Class owner, String name, String signature, int flags) {
        super(receiver, owner, name, signature, flags);
    }

    @Override
    protected KCallable computeReflected() {
        return ReflectionHelper.asPropertyReference(this);
    }

    @Override
    public Object invoke(Object receiver) {
        return get(receiver);
    }

    @Override
    public KProperty1.Getter getGetter() {
        return ((KProperty1) getReflected()).getGetter();
    }

    @Override
    public Object getDelegate(Object receiver) {
        return ((KProperty1) getReflected()).getDelegate(receiver);
    }
}
