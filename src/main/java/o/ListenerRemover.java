package o;

/**
 * Removes one global count listener from the registry when the observed lifecycle is destroyed.
 */
public final class ListenerRemover implements LifecycleCallbacks {
    private BoardStateRegistry owner;
    private BoardStateRegistry.CountListener listener;

    public ListenerRemover(BoardStateRegistry boardStateRegistry, BoardStateRegistry.CountListener countListener) {
        this.owner = boardStateRegistry;
        this.listener = countListener;
    }

    @Override
    public final void onDestroy(LifecycleHost host) {
        // Removes itself before the listener so it cannot fire again for this host. Only one
        // matching listener entry is removed, even if it was added more than once.
        host.getLifecycle().removeObserver(this);
        this.owner.globalListeners.remove(this.listener);
    }

    @Override
    public final void onCreate(LifecycleHost host) {
        LifecycleCallbacksDefaults.requireModel(host);
    }

    @Override
    public final void onStart(LifecycleHost host) {
        LifecycleCallbacksDefaults.requireState(host);
    }

    @Override
    public final void onResume(LifecycleHost host) {
        LifecycleCallbacksDefaults.requireView(host);
    }

    @Override
    public final void onPause(LifecycleHost host) {
        LifecycleCallbacksDefaults.requireAdapter(host);
    }

    @Override
    public final void onStop(LifecycleHost host) {
        LifecycleCallbacksDefaults.requireLayout(host);
    }
}
