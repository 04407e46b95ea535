/*
 * Runs and cancels delayed tasks through one Handler bound to the main looper, so every scheduled
 * runnable executes on the main thread.
 */
package o;

import android.os.Handler;
import android.os.Looper;

public final class HandlerScheduler implements DelayedScheduler
{
    private final Handler handler;
    
    public HandlerScheduler() {
        super();
        this.handler = Handlers.createForLooper(Looper.getMainLooper());
    }
    
    @Override
    public final void schedule(final long delayMillis, final Runnable runnable) {
        this.handler.postDelayed(runnable, delayMillis);
    }
    
    @Override
    public final void cancel(final Runnable runnable) {
        // Removal matches by runnable identity, so pass the same instance that was given to
        // schedule.
        this.handler.removeCallbacks(runnable);
    }
}
