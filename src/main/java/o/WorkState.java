package o;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Counts the application's running background tasks under one name: onTaskStart raises refCount
 * and stamps firstTime when it leaves zero, onTaskEnd lowers it and stamps lastTime when it
 * returns to zero. isFinal and tracing stay unset unless a caller sets them.
 */
public final class WorkState {
    public final String resourceName;
    public final AtomicInteger refCount = new AtomicInteger();
    public long firstTime;
    public long lastTime;
    public boolean isFinal;
    public Object tracing;

    public WorkState(String name) {
        this.resourceName = name;
    }
}
