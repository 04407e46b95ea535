package jp.lorvavan.a2chMate;

import common.GeneratedAdapter;
import common.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import common.MethodCallsLogger;

/** Dispatches lifecycle events to a {@link NetworkWatcher}. */
public class NetworkWatcher_LifecycleAdapter implements GeneratedAdapter {

    final NetworkWatcher watcher;

    NetworkWatcher_LifecycleAdapter(NetworkWatcher watcher) {
        this.watcher = watcher;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;

        // Calls for the any-event phase are ignored, since NetworkWatcher handles only start and
        // stop.
        if (onAny) {
            return;
        }

        if (event == Lifecycle.Event.ON_START) {
            // Without a logger every matching event is dispatched; with one, the call runs only
            // when approveCall agrees.
            if (!hasLogger || logger.approveCall("onStart", 1)) {
                watcher.onStart();
            }
            return;
        }

        if (event == Lifecycle.Event.ON_STOP) {
            if (!hasLogger || logger.approveCall("onStop", 1)) {
                watcher.onStop();
            }
            return;
        }
    }
}
