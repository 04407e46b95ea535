package o;

/** A value handed on once: the first reader sets isSet and takes value (ReaderTextSettings' events). */
public final class OneShotEvent<T> {
    public final T value;
    public boolean isSet;

    public OneShotEvent(T value) {
        this.value = value;
    }
}
