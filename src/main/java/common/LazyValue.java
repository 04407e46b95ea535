package common;

/** A value made by create() on the first get() and kept. */
public abstract class LazyValue {

    private Object value;

    private boolean created;

    public abstract Object create();

    public final synchronized Object get() {
        if (!created) {
            value = create();
            created = true;
        }
        return value;
    }
}
