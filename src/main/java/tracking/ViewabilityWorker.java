/*
 * Runs on a worker thread. Each run posts the scheduler's check task to its handler, but only when
 * the handler, the owning checker's listener and its view reference are all present and the
 * referenced view has not been collected. Otherwise it returns without posting anything.
 */
package tracking;

import java.lang.ref.Reference;

public final class ViewabilityWorker implements Runnable
{
    /**
     * Its handler, owner and check task are read at each run, not captured at construction.
     */
    private ViewabilityChecker.CheckScheduler holder;
    
    @Override
    public final void run() {
        final ViewabilityChecker.CheckScheduler holder = this.holder;
        StringBuilder builder = new StringBuilder("Viewability worker ThreadId:");
        Thread.currentThread().getId();
        builder.toString();
        if (3 >= Logger.logLevel) {
            Logger.formatStackFrame(Thread.currentThread().getStackTrace()[4]);
        }
        // If any of these is missing, no check is posted.
        if (holder.handler == null || holder.owner.listener == null || holder.owner.viewReference == null) {
            if (3 >= Logger.logLevel) {
                Logger.formatStackFrame(Thread.currentThread().getStackTrace()[4]);
                return;
            }
        }
        else {
            // The tracked view has already been collected
            if (holder.owner.viewReference.get() == null) {
                if (3 >= Logger.logLevel) {
                    Logger.formatStackFrame(Thread.currentThread().getStackTrace()[4]);
                    return;
                }
                return;
            }
            else {
                // Posting runs the check on the handler's thread instead of on this worker's
                // thread.
                holder.handler.post(holder.checkTask);
            }
        }
    }
    
    public ViewabilityWorker(final ViewabilityChecker.CheckScheduler holder) {
        this.holder = holder;
    }
}
