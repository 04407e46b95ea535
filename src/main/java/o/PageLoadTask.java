/*
 * Runnable that restarts ad loading on an AdLoader. It resets the loader's pending work and
 * cancels a running load task. Then, if the queue has items, it either posts a PublishRunnable or
 * advances the retry state.
 */
package o;

import android.os.AsyncTask;

import java.util.AbstractCollection;

final class PageLoadTask implements Runnable {
	private AdLoader publisher;

    PageLoadTask(AdLoader p) {
        publisher = p;
    }

    @Override
    public final void run() {
        // With no ad id available and the loader still in the NONE state, it returns before any
        // reset.
        if(!AdIdProvider.isAdIdAvailable() && publisher.state == AdState.LoadState.NONE) {
        	if(5 >= Logger.logLevel)
             Logger.formatStackFrame(Thread.currentThread().getStackTrace()[4]);
            return;
        }

        publisher.clearPendingRequests();
        publisher.stopTimers();
        publisher.resetBuffers();

        // A load task that is still running is cancelled with interruption allowed and dropped, so
        // a new load can start.
        if(publisher.loadTask != null && publisher.loadTask.getStatus() == AsyncTask.Status.RUNNING) {
            publisher.loadTask.cancel(true);
            publisher.loadTask = null;
        }

        if(3 >= Logger.logLevel)
        	Logger.formatStackFrame(Thread.currentThread().getStackTrace()[4]);

        // A null or empty queue falls through to the end with nothing scheduled.
        if(publisher.queue.items != null && !publisher.queue.items.isEmpty()) {
            RetryState retry = publisher.retryState;

            // A null or already ready retry state goes straight to publishing.
            if(retry != null && !retry.ready) {
            	RetryState retry1 = publisher.retryState;
				Boolean storedRetry = false;
            	
            	if(!retry1.ready) {
        		    AbstractCollection items = retry1.items;
        		    
        		    // When items is null or has fewer than index + 1 entries, the index advances
        		    // and the loader resets and requests again; index 2 with 2 items gives 2 < 3,
        		    // so the index becomes 3. Otherwise the state is marked ready, the current ad
        		    // is cleared and NO_AD is reported.
        		    if (items == null || items.size() < retry1.index + 1) {
        		    	retry1.index++;
        		        storedRetry = true;
        		    } else {
        		        retry1.ready = true;
        		    }
            	}
            	
            
				if (storedRetry) {
					publisher.clearPendingRequests();
					publisher.stopTimers();
					publisher.resetBuffers();
					publisher.requestAd();
				}
              else {
                  publisher.queue.currentAd = null;
                  publisher.listener.onResult(AdState.AdResult.NO_AD);
              }
            } else publisher.scheduler.post(new PublishRunnable(publisher));
            return;
        }

        if(5 >= Logger.logLevel)
        	Logger.formatStackFrame(Thread.currentThread().getStackTrace()[4]);
    }
}
