/*
 * Wraps another EventCallback and forwards onData, onReset, onEvent and execute to it, but only
 * when it is non-null. After each forwarded call it logs a stack trace at debug level 3 or below.
 * A LimitCounter counts events since the last onData or execute, and past a nonzero limit events
 * go on as EXCEED_LIMIT. Cancellable data items are kept so flushPending can cancel them all, and
 * items arriving after a flush are cancelled on arrival.
 */
package o;

import java.util.ArrayList;

final class BufferedCallback extends EventCallback {
    private EventCallback next;
    private LimitCounter counter;
    private ArrayList pending;
    private boolean flushed;

    @Override // o.EventCallback
    public final void onData(Object obj) {
        this.counter.count = 0;
        if (this.next != null) {
            if (obj instanceof Cancellable) {
                if (this.flushed) {
                    ((Cancellable) obj).cancel();
                }
                // Cancelled items are still stored and still forwarded, so a later flushPending
                // calls cancel on them again.
                this.pending.add((Cancellable) obj);
            }
            this.next.onData(obj);
            if (3 >= DebugLog.level) {
                DebugLog.trace(Thread.currentThread().getStackTrace()[4]);
            }
        }
    }

    @Override // o.EventCallback
    public final void onReset() {
        if (this.next != null) {
            this.next.onReset();
            if (3 >= DebugLog.level) {
                DebugLog.trace(Thread.currentThread().getStackTrace()[4]);
            }
        }
    }

    @Override // o.EventCallback
    public final void onEvent(EventSignals.Type type) {
        this.counter.count++;
        if (this.next != null) {
            EventCallback eventCallback = this.next;
            LimitCounter limitCounter = this.counter;
            // A limit of 0 means unlimited. With a limit of 5, events one to five since the last
            // reset pass through, because 5 >= 5, and the sixth becomes EXCEED_LIMIT. The count
            // rises even when next is null.
            eventCallback.onEvent((limitCounter.value == 0 || limitCounter.value >= limitCounter.count) ? type : EventSignals.Type.EXCEED_LIMIT);
            if (3 >= DebugLog.level) {
                DebugLog.trace(Thread.currentThread().getStackTrace()[4]);
            }
        }
    }

    @Override // o.EventCallback
    public final void execute() {
        this.counter.count = 0;
        if (this.next != null) {
            this.next.execute();
            if (3 >= DebugLog.level) {
                DebugLog.trace(Thread.currentThread().getStackTrace()[4]);
            }
        }
    }

    public final void flushPending() {
        this.flushed = true;
        for (Cancellable cancellable : (ArrayList<Cancellable>) this.pending) {
            cancellable.cancel();
        }
    }

    BufferedCallback(EventCallback eventCallback) {
        this.next = eventCallback;
        // With no wrapped callback the limit is 0, so events are never replaced.
        this.counter = new LimitCounter(eventCallback == null ? 0 : eventCallback.getMaxItems());
        this.pending = new ArrayList();
        this.flushed = false;
    }
}
