/*
 * Serializable, observable holder of one value in the public mValue field, which may be null.
 */
package o;

import androidx.databinding.BaseObservable;
import java.io.Serializable;

public final class ValueBox<T> extends BaseObservable implements Serializable {
    static final long serialVersionUID = 1;
    public T mValue;

    public ValueBox(T t) {
        this.mValue = t;
    }

    public ValueBox() {
    }
}
