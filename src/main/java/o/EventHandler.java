/*
 * Abstract handler whose subclasses implement execute() and may override the empty onReset, onData
 * and onEvent hooks. getMaxItems always returns 5, set by the private constructor that the public
 * one calls.
 */
package o;

public abstract class EventHandler {
    private int maxItems;

    public abstract void execute();

    public final int getMaxItems() {
        return this.maxItems;
    }

    private EventHandler(byte b) {
        this.maxItems = 5;
    }

    public EventHandler() {
        this((byte) 0);
    }

    public void onReset() {
    }

    public void onData(Object data) {
    }

    public void onEvent(EventSource.Event t) {
    }
}
