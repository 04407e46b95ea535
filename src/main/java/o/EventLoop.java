package o;

public final class EventLoop {
    public static final EventLoop INSTANCE = new EventLoop();
    private static final ThreadLocal<AbstractEventLoop> threadLocal;

    static {
        new NamedMarker("ThreadLocalEventLoop");
        threadLocal = new ThreadLocal<>();
    }

    private EventLoop() {
    }

    /**
     * Each thread gets its own loop, created for the current thread on first call and reused after
     * that.
     */
    public static AbstractEventLoop getEventLoop() {
        AbstractEventLoop eventLoop = threadLocal.get();
        if (eventLoop == null) {
            eventLoop = (AbstractEventLoop) new ThreadContext(Thread.currentThread());
            threadLocal.set(eventLoop);
        }
        return eventLoop;
    }

    /**
     * Returns null when the thread has no loop yet; never creates one.
     */
    public static AbstractEventLoop peekEventLoop() {
        return threadLocal.get();
    }

    /**
     * After a reset, the next getEventLoop call builds a new loop.
     */
    public static void resetEventLoop() {
        threadLocal.set(null);
    }

    public static void setEventLoop(AbstractEventLoop eventLoop) {
        threadLocal.set(eventLoop);
    }
}
