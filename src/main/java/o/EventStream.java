package o;

/**
 * A named stream of app events; delivered like any EventChannel, on the main thread.
 */
public class EventStream<T> extends EventChannel<T> {
    public EventStream(String name) {
        super(name);
    }
}
