package o;

/**
 * Receives the items posted to an EventChannel, on the main thread.
 */
public interface EventListener<T> {
    void onEvent(T item);
}
