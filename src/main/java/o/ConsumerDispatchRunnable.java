/*
 * Packs a consumer entry with a value so the delivery can be queued to any executor or handler.
 * run() passes the value to the entry's consumer on whichever thread executes it.
 */
package o;

public final class ConsumerDispatchRunnable implements Runnable {
    public final DispatchedValue value;
    public final ConsumerRegistry.ConsumerEntry target;

    @Override
    public final void run() {
        ConsumerRegistry.ConsumerEntry entry = this.target;
        DispatchedValue dispatchedValue = this.value;
        entry.consumer.accept(dispatchedValue);
    }

    public ConsumerDispatchRunnable(ConsumerRegistry.ConsumerEntry consumerEntry, DispatchedValue dispatchedValue) {
        this.target = consumerEntry;
        this.value = dispatchedValue;
    }
}
