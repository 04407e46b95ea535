/*
 * Lifecycle observer that undoes one registration in a registry's globalListeners when its owner
 * is destroyed. On destroy it also removes itself from the lifecycle, so the lifecycle keeps no
 * reference to it or to the listener. The other lifecycle callbacks only defer to the default
 * behavior.
 */
package o;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

public final class ListenerRemover implements DefaultLifecycleObserver {
    private BoardStateRegistry owner;
    private BoardStateRegistry.CountListener listener;

    public ListenerRemover(BoardStateRegistry boardStateRegistry, BoardStateRegistry.CountListener countListener) {
        this.owner = boardStateRegistry;
        this.listener = countListener;
    }

    @Override
    public final void onDestroy(LifecycleOwner host) {
        host.getLifecycle().removeObserver(this);
        // Only the registry-wide list is touched; listeners on a single board are removed by the
        // observer that BoardStateRegistry.observe adds.
        this.owner.globalListeners.remove(this.listener);
    }

    @Override
    public final void onCreate(LifecycleOwner host) {
        DefaultLifecycleObserver.super.onCreate(host);
    }

    @Override
    public final void onStart(LifecycleOwner host) {
        DefaultLifecycleObserver.super.onStart(host);
    }

    @Override
    public final void onResume(LifecycleOwner host) {
        DefaultLifecycleObserver.super.onResume(host);
    }

    @Override
    public final void onPause(LifecycleOwner host) {
        DefaultLifecycleObserver.super.onPause(host);
    }

    @Override
    public final void onStop(LifecycleOwner host) {
        DefaultLifecycleObserver.super.onStop(host);
    }
}
