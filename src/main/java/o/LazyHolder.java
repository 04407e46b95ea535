package o;

/**
 * A value made on first use and kept: the application classes hold their stores in these
 * (RoidonApp as LazyHolder, MateApplication the same). Subclasses say how to make the value.
 */
public abstract class LazyHolder<T> {
    volatile T value;

    protected abstract T create();

    public final T get() {
        T result = value;
        if (result == null) {
            synchronized (this) {
                result = value;
                if (result == null) {
                    result = create();
                    value = result;
                }
            }
        }
        return result;
    }

    /** The value if it was made already, else null; makes nothing. */
    public final T peek() {
        return value;
    }

    /** Receives a value that was already made; callers use it to act only on a created value. */
    public interface ValueCallback<T> {
        void onValue(T value);
    }
}
