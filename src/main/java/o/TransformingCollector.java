package o;

/**
 * Stores the transformed input into the observable result and always returns the unit value.
 */
public final class TransformingCollector extends FunctionBase implements UnaryFunction {
    final ObservableValue result;
    final UnaryFunction transform;

    @Override
    public final Object invoke(Object value) {
        this.result.setValue(this.transform.invoke(value));
        return UnitValue.INSTANCE;
    }

    public TransformingCollector(ObservableValue result, UnaryFunction transform) {
        super(1);
        this.result = result;
        this.transform = transform;
    }
}
