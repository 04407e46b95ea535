/*
 * Keeps one coroutine event loop per thread in a ThreadLocal; getEventLoop creates it lazily,
 * while peek, set and reset read or replace the slot without creating one.
 */
package o;

import kotlinx.coroutines.internal.Symbol;

public final class EventLoop {
    public static final EventLoop INSTANCE = new EventLoop();
    private static final ThreadLocal<kotlinx.coroutines.EventLoop> threadLocal;

    static {
        new Symbol("ThreadLocalEventLoop");
        threadLocal = new ThreadLocal<>();
    }

    private EventLoop() {
    }

    public static kotlinx.coroutines.EventLoop getEventLoop() {
        kotlinx.coroutines.EventLoop eventLoop = threadLocal.get();
        // The first call on a thread builds a loop for that thread and caches it, so later calls
        // there return the same object.
        if (eventLoop == null) {
            eventLoop = (kotlinx.coroutines.EventLoop) new ThreadContext(Thread.currentThread());
            threadLocal.set(eventLoop);
        }
        return eventLoop;
    }

    public static kotlinx.coroutines.EventLoop peekEventLoop() {
        return threadLocal.get();
    }

    public static void resetEventLoop() {
        threadLocal.set(null);
    }

    public static void setEventLoop(kotlinx.coroutines.EventLoop eventLoop) {
        threadLocal.set(eventLoop);
    }
}
