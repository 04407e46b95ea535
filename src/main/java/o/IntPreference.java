/*
 * Exposes an Integer StateProperty backed by a SavedStateHandle under a key, passing 0 to the
 * superclass, and reads it as a primitive int.
 */
package o;

import androidx.lifecycle.SavedStateHandle;

public final class IntPreference extends StateProperty<Integer>
{
    public IntPreference(final SavedStateHandle savedState, final String key) {
        super(savedState, key, 0);
    }
    
    public final int getIntValue() {
        final Integer value = this.liveValue.getValue();
        if (value != null) {
            return value;
        }
        // A null LiveData value throws IllegalStateException with the message "<key> == null"
        // rather than being unboxed.
        final StringBuilder builder = new StringBuilder();
        builder.append(this.key);
        builder.append(" == null");
        throw new IllegalStateException(builder.toString());
    }
}
