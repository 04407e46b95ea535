package o;

import app.ValueBox;

/** A value handed on once: the first reader sets isSet and takes value (ReaderTextSettings' events). */
public final class OneShotEvent<T> extends ValueBox<T> {

    public OneShotEvent(T value) {
        super(value);
    }
}
