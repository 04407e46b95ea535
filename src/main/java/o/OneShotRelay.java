/*
 * Passes each value set through setValue to a single observer callback. setValue raises a shared
 * pending flag, and each observer registered through observe is wrapped. The first wrapper to
 * receive the change clears the flag and forwards the value, so any later observers get nothing.
 */
package o;

import androidx.lifecycle.MutableLiveData;
import java.util.concurrent.atomic.AtomicBoolean;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

// Delivers each value set at most once to the observers
public final class OneShotRelay<T> extends MutableLiveData<T> {
  private final AtomicBoolean pending = new AtomicBoolean(false);

  @Override
  public final void observe(LifecycleOwner owner,
      Observer<? super T> observer) {
    hasActiveObservers();

    final OneShotRelay<T> self = this;
    super.observe(owner, new Observer<T>() {
      @Override
      public final void onChanged(T t) {
        // The atomic compare-and-set lets only one wrapper win per value; the others see false and
        // drop it.
        if (self.pending.compareAndSet(true, false)) {
          observer.onChanged(t);
        }
      }
    });
  }

  @Override
  public final void setValue(T t) {
    this.pending.set(true);
    super.setValue(t);
  }
}
