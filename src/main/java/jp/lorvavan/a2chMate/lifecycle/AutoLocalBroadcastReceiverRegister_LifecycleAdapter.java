/*
 * Passes lifecycle events to AutoLocalBroadcastReceiverRegister: ON_CREATE calls register and
 * ON_DESTROY calls unregister. Each call runs only when no MethodCallsLogger is given or the
 * logger approves the method name. The ON_ANY pass and all other events return with no call.
 */
package jp.lorvavan.a2chMate.lifecycle;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class AutoLocalBroadcastReceiverRegister_LifecycleAdapter implements GeneratedAdapter {

    final AutoLocalBroadcastReceiverRegister target;

    AutoLocalBroadcastReceiverRegister_LifecycleAdapter(AutoLocalBroadcastReceiverRegister target) {
        this.target = target;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // The target has no ON_ANY handler, so the pass made for ON_ANY ends here.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_CREATE) {
            if (!hasLogger || logger.approveCall("register", 1)) {
                target.register();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_DESTROY) {
            if (!hasLogger || logger.approveCall("unregister", 1)) {
                target.unregister();
            }
            return;
        }
    }
}
