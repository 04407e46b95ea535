/*
 * Base for two-argument callable references: invoke forwards to invokeTyped, and asStep goes
 * through the reflected declaration computed below.
 */
package o;

public abstract class BinaryFunctionReference extends CallableBase implements ValueTransformer {
    public BinaryFunctionReference() {
    }

    public BinaryFunctionReference(Class cls, String name, String desc, int flags) {
        super(CallableBase.NO_RECEIVER, cls, name, desc, 0);
    }

    @Override
    protected Declaration computeReflected() {
        // asFunction returns its argument unchanged, so the reflected form is this same object.
        return ReflectionHelper.asFunction(this);
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        return invokeTyped(p1, p2);
    }

    @Override
    public final ValueTransformer.Step asStep() {
        return ((ValueTransformer) getReflected()).asStep();
    }
}
