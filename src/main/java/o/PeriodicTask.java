/*
 * Runs onTick from a Handler loop that reposts itself every 250 ms while a lifecycle owner is
 * resumed. attach hooks a lifecycle observer onto the owner. On resume the observer starts the
 * loop and stamps the start time, on pause it stops the loop, and on destroy it stops the loop and
 * drops the owner. Subclasses supply onTick.
 */
package o;

import android.os.Handler;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

public abstract class PeriodicTask implements Runnable {
    LifecycleOwner owner;
    /**
     * Public and writable from outside. It holds the latest resume time, or -1 after a tick, and
     * stays 0 before the first resume.
     */
    public long lastRunMillis;
    private long intervalMillis;
    private String tag;
    final Handler handler;
    private DefaultLifecycleObserver lifecycleObserver;

    {
        lifecycleObserver = new DefaultLifecycleObserver() {
            @Override
            public final void onResume(LifecycleOwner lifecycleOwner) {
                // Scheduling and stamping together restart the countdown on every resume, so a
                // tick needs a full interval measured from the latest resume.
                handler.postDelayed(PeriodicTask.this, 250L);
                lastRunMillis = System.currentTimeMillis();
            }

            @Override
            public final void onPause(LifecycleOwner lifecycleOwner) {
                PeriodicTask.this.handler.removeCallbacks(PeriodicTask.this);
            }

            @Override
            public final void onDestroy(LifecycleOwner lifecycleOwner) {
                PeriodicTask.this.handler.removeCallbacks(PeriodicTask.this);
                // The owner is cleared so the task keeps no reference to it after destroy.
                owner.getLifecycle().removeObserver(lifecycleObserver);
                owner = null;
            }

            @Override
            public final void onCreate(LifecycleOwner lifecycleOwner) {
                DefaultLifecycleObserver.super.onCreate(lifecycleOwner);
            }

            @Override
            public final void onStart(LifecycleOwner lifecycleOwner) {
                DefaultLifecycleObserver.super.onStart(lifecycleOwner);
            }

            @Override
            public final void onStop(LifecycleOwner lifecycleOwner) {
                DefaultLifecycleObserver.super.onStop(lifecycleOwner);
            }
        };
    }

    /**
     * Moves the observer off any previous owner first, so the task follows at most one owner at a
     * time.
     */
    public final void attach(LifecycleOwner owner) {
        if (this.owner != null) {
            this.owner.getLifecycle().removeObserver(lifecycleObserver);
        }
        this.owner = owner;
        // LifecycleRegistry replays missed events to a new observer, so attaching to an owner that
        // is already resumed starts the loop at once.
        owner.getLifecycle().addObserver(lifecycleObserver);
    }

    public PeriodicTask(String tag, Handler handler, long intervalMillis) {
        this.tag = tag;
        this.handler = handler;
        this.intervalMillis = intervalMillis;
    }

    @Override
    public void run() {
        // Fires once per resume after the interval has passed; -1 marks it as already fired.
        if ((lastRunMillis != -1) && (owner != null) && (owner.getLifecycle().getCurrentState().isAtLeast(androidx.lifecycle.Lifecycle.State.RESUMED)) && (System.currentTimeMillis() - lastRunMillis > intervalMillis)) {
            lastRunMillis = -1;
            onTick();
        }
        // Reposted whether or not it ticked, so only onPause or onDestroy stops the loop. With a
        // 5000 ms interval, checks run about every 250 ms, and the first tick comes at the first
        // check more than 5000 ms after resume, around 5250 ms.
        this.handler.postDelayed(this, 250L);
    }

    public abstract void onTick();
}
