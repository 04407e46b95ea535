package app;

public class IndexedValue<T> extends ObservableValue<T>
{
    public IndexedValue(final T value) {
        super(value);
    }

    /**
     * Only narrows the inherited value to T through an unchecked cast.
     */
    @Override
    public final T getValue() {
        final Object value = super.getValue();
        return (T)value;
    }
}
