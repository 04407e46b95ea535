/*
 * Property reference that reads a value by calling its getter on the receiver passed to get.
 */
package o;

public class ReceiverPropertyReference extends PropertyReferenceBase {
    public ReceiverPropertyReference(ReflectionTarget container, String str, String str2) {
        // The flag is 0 when the container is a ReflectedClass and 1 otherwise; a container that
        // is not a ClassOwner fails the cast with ClassCastException.
        super(CallableBase.NO_RECEIVER, ((ClassOwner) container).getOwner(), str, str2, !(container instanceof ReflectedClass) ? 1 : 0);
    }

    public ReceiverPropertyReference(Class cls, String str, String str2, int i) {
        super(CallableBase.NO_RECEIVER, cls, str, str2, i);
    }

    public ReceiverPropertyReference(Object obj, Class cls, String str, String str2, int i) {
        super(obj, cls, str, str2, i);
    }

    @Override
    public Object get(Object receiver) {
        return getGetter().call(receiver);
    }
}
