/*
 * Event loop whose getThread reports the thread given to its constructor back to the base class.
 */
package o;

import kotlinx.coroutines.EventLoopImplBase;

public final class ThreadContext extends EventLoopImplBase {
    private final Thread thread;

    public ThreadContext(Thread thread) {
        this.thread = thread;
    }

    @Override
    protected final Thread getThread() {
        return this.thread;
    }
}
