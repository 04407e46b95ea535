/*
 * Concrete binary function reference whose typed invocation passes both arguments to the call of
 * the step from asStep.
 */
package o;

public final class BinaryFunctionCall extends BinaryFunctionReference {
    @Override
    public final Object invokeTyped(Object p1, Object p2) {
        return asStep().call(p1, p2);
    }

    public BinaryFunctionCall(Class cls, String name, String desc) {
        super(cls, name, desc, 0);
    }
}
