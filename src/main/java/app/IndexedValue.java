/*
 * LiveData holder that starts with a value and whose getValue cannot be overridden.
 */
package app;

import androidx.lifecycle.MutableLiveData;

public class IndexedValue<T> extends MutableLiveData<T>
{
    public IndexedValue(final T value) {
        super(value);
    }

    @Override
    public final T getValue() {
        final Object value = super.getValue();
        return (T)value;
    }
}
