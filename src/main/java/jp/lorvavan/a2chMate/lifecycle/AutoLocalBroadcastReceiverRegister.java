/*
 * Keeps a BroadcastReceiver registered through ReceiverRegistry from the owner's ON_CREATE until
 * its ON_DESTROY. The filter is either passed in whole or built from a list of action strings.
 */
package jp.lorvavan.a2chMate.lifecycle;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import o.ReceiverRegistry;

public class AutoLocalBroadcastReceiverRegister implements LifecycleObserver {

	final BroadcastReceiver receiver;
	final IntentFilter filter;

	public AutoLocalBroadcastReceiverRegister(BroadcastReceiver receiver,
			IntentFilter filter) {
		this.receiver = receiver;
		this.filter = filter;
	}

	public AutoLocalBroadcastReceiverRegister(BroadcastReceiver receiver,
			String ... actions) {
		// Starts from an empty filter so the loop can add to the final field; with zero actions
		// the filter stays empty.
		this(receiver, new IntentFilter());
		for (String action: actions) {
			filter.addAction(action);
		}
	}

	@OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
	public void register() {
		// Runs once per ON_CREATE, so the receiver stays registered for the owner's whole created
		// span, including while stopped.
		ReceiverRegistry.registerReceiver(receiver, filter);
	}

	@OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
	public void unregister() {
		ReceiverRegistry.unregisterReceiver(receiver);
	}
}
