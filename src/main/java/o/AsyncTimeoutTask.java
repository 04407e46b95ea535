/*
 * When run, cancels a future that has neither finished nor been cancelled, interrupting its
 * thread, then calls the optional timeout callback; a finished or cancelled future leaves both
 * untouched.
 */
package o;

import com.google.android.gms.internal.play_billing.zze;

import java.util.concurrent.Future;

public final class AsyncTimeoutTask implements Runnable {

  private Future task;
  private Runnable onTimeout;

  public AsyncTimeoutTask(Future future, Runnable onTimeout) {
    this.task = future;
    this.onTimeout = onTimeout;
  }

  @Override
  public final void run() {
    Future future = task;
    if (!future.isDone() && !future.isCancelled()) {
      Runnable gonTimeout = onTimeout;
      future.cancel(true);
      zze.zzl("BillingClient", "Async task is taking too long, cancel it!");
      if (gonTimeout != null) {
        gonTimeout.run();
      }
    }
  }
}
