/*
 * Passes lifecycle events to AutoDataSetObserverRegister by direct calls: callMethods turns
 * ON_START into onStart and ON_STOP into onStop. The ON_ANY pass and every other event return
 * without a call. When a MethodCallsLogger is given, a method runs only if the logger approves
 * that method name.
 */
package jp.lorvavan.a2chMate.lifecycle;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class AutoDataSetObserverRegister_LifecycleAdapter implements GeneratedAdapter {

    final AutoDataSetObserverRegister target;

    AutoDataSetObserverRegister_LifecycleAdapter(AutoDataSetObserverRegister target) {
        this.target = target;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // onAny marks the pass for ON_ANY handlers; the target has none, so that pass does
        // nothing.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            // A null logger means no approval step, so the call always goes through.
            if (!hasLogger || logger.approveCall("onStart", 1)) {
                target.onStart();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_STOP) {
            if (!hasLogger || logger.approveCall("onStop", 1)) {
                target.onStop();
            }
            return;
        }
    }
}
