/*
 * InputException that also records the value's type descriptor and the target class involved, both
 * kept in protected fields for subclasses and for code in the same package.
 */
package app;

public final class InputTypeException extends InputException {
    private static final long serialVersionUID = 1L;

    protected final TypeDescriptor _inputType;

    protected final Class<?> _targetType;

    public InputTypeException(InputSource listener, String strategy,
            TypeDescriptor valueType, Class<?> containerType)
    {
        super(listener, strategy);
        _inputType = valueType;
        _targetType = containerType;
    }
}
