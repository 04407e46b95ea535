/*
 * Ties a background task to an Android lifecycle owner. While the task is bound, the owner's
 * destruction cancels it with interruption. Once the task finishes or is cancelled, it detaches
 * itself as an observer so the owner no longer references it. The remaining lifecycle events are
 * only logged.
 */
package jp.lorvavan.a2chMate.task;

import o.LifecycleLogger;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.DefaultLifecycleObserver;
import o.ThreadPools;

public abstract class LifecycleAsyncTask<P1, P2, P3>
        extends ThreadPools<P1, P2, P3>
        implements DefaultLifecycleObserver
{
    private LifecycleOwner owner;

    /**
     * Removes the observer from any previous owner before registering with the new one; passing
     * null just detaches.
     */
    public final void bindLifecycle(LifecycleOwner o) {
        if (this.owner != null) {
            this.owner.getLifecycle().removeObserver(this);
        }
        this.owner = o;
        if (o != null) {
            o.getLifecycle().addObserver(this);
        }
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        bindLifecycle(null);
        cancel(true);
    }

    @Override
    public void onPostExecute(P3 p3) {
        bindLifecycle(null);
        super.onPostExecute(p3);
    }

    @Override
    public void onCancelled() {
        bindLifecycle(null);
        super.onCancelled();
    }


    @Override
    public void onCreate(LifecycleOwner owner) {
        LifecycleLogger.log(owner,"");
    };

    @Override
    public void onStart(LifecycleOwner owner) {
        LifecycleLogger.log(owner,"");
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        LifecycleLogger.log(owner,"");
    }

    @Override
    public void onPause(LifecycleOwner owner) {
        LifecycleLogger.log(owner,"");
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        LifecycleLogger.log(owner,"");
    }
}
