/*
 * Tracks whether any internet-capable network exists and whether one is Wi-Fi, caching both
 * answers behind a dirty flag. While the process lifecycle is started, it listens for connectivity
 * broadcasts and, on API 24 and up, default-network callbacks. Every event only marks the cache
 * dirty. The next isConnected or isWifiConnected call recomputes the state, and broadcasts also
 * run the registered listeners.
 */
package o;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

import java.util.ArrayList;
import java.util.Iterator;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

public final class NetworkStateMonitor extends LifecycleAwareBase
implements DefaultLifecycleObserver {
	private ConnectivityManager connectivityManager;
	private Context appContext;
	final ArrayList<Runnable> listeners = new ArrayList<Runnable>();
	private boolean onWifi;
	private boolean connected;
	/**
	 * This flag is set at start and by every connectivity event. It is cleared only after a
	 * refresh gets a ConnectivityManager, so a failed lookup is retried on the next query.
	 */
	boolean dirty;
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		public final void onReceive(Context paramAnonymousContext, Intent paramAnonymousIntent) {
			NetworkStateMonitor.this.dirty = true;
			// Iterating a copy lets a listener add or remove listeners while it runs without a
			// ConcurrentModificationException.
			Iterator localIterator = new ArrayList<Runnable>( listeners ).iterator();
			while (localIterator.hasNext()) {
				Runnable localRunnable = (Runnable)localIterator.next();
				localRunnable.run();
			}
		}
	};
	/**
	 * Unlike broadcasts, these callbacks mark the state stale without running listeners.
	 */
	private ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
		public final void onAvailable(Network paramAnonymousNetwork) {
			super.onAvailable(paramAnonymousNetwork);
			NetworkStateMonitor.this.dirty = true;
		}
		public final void onLosing(Network network, int maxMsToLive) {
			super.onLosing(network, maxMsToLive);
			NetworkStateMonitor.this.dirty = true;
		}
		public final void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
			super.onCapabilitiesChanged(network, networkCapabilities);
			NetworkStateMonitor.this.dirty = true;
		}
		public final void onLinkPropertiesChanged(Network network, LinkProperties linkProperties) {
			super.onLinkPropertiesChanged(network, linkProperties);
			NetworkStateMonitor.this.dirty = true;
		}
		public final void onUnavailable() {
			super.onUnavailable();
			NetworkStateMonitor.this.dirty = true;
		}
		public final void onLost(Network network) {
			super.onLost(network);
			NetworkStateMonitor.this.dirty = true;
	  	}
	};

	public NetworkStateMonitor(Context paramContext) {
		appContext = paramContext.getApplicationContext();
		connectivityManager = ((ConnectivityManager)paramContext.getSystemService(Context.CONNECTIVITY_SERVICE));
		// Observing the process lifecycle ties registration to the whole app rather than to one
		// screen.
		ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
	}

	@Override
	public final void onStart(LifecycleOwner paramLifecycleOwner) {
		// Events missed while stopped are not replayed, so the cache is marked stale on every
		// start.
		dirty = true;
		appContext.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				connectivityManager.registerDefaultNetworkCallback(networkCallback);
			}
		} catch(java.lang.RuntimeException e) {
		}	
	}
	
	@Override
	public final void onStop(LifecycleOwner paramLifecycleOwner) {
		// Exceptions from unregistering, such as a callback that was never registered before API
		// 24, are caught and ignored.
		try {
			appContext.unregisterReceiver(receiver);
			connectivityManager.unregisterNetworkCallback(networkCallback);
		} catch(java.lang.RuntimeException e) {
		}	
	}

	@Override
	public final void addListener(Runnable paramRunnable) {
		synchronized (this) {
			// Removing before adding keeps each runnable in the list at most once, and moves a
			// re-added one to the end of the run order.
			listeners.remove(paramRunnable);
			listeners.add(paramRunnable);
    	}
	}

	@Override
	public final void removeListener(Runnable paramRunnable) {
		synchronized (this) {
			listeners.remove(paramRunnable);
		}
	}

	@Override
	public final boolean isWifiConnected() {
		if (dirty) {
			refreshNetworkState();
		}
		return onWifi;
	}

	@Override
	public final boolean isConnected() {
		if (dirty) {
			refreshNetworkState();
		}
		return connected;
	}

	private void refreshNetworkState() {
		synchronized (this) {	
			ConnectivityManager connectivityManager = (ConnectivityManager)appContext.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
			if( connectivityManager == null ) return;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				// On API 23 and up, "connected" means any network reports the internet capability.
				// "Wi-Fi" means one of those networks also uses Wi-Fi transport. For example,
				// cellular plus a Wi-Fi network without internet gives connected true and Wi-Fi
				// false.
				Network[] arrayOfNetwork = connectivityManager.getAllNetworks();
				boolean isNetworkAvailable = false;
				boolean ifWifi = false;
				for (Network network : arrayOfNetwork) {
					NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
					if (capabilities!=null && capabilities.hasCapability( NetworkCapabilities.NET_CAPABILITY_INTERNET ) ) {
						if (capabilities.hasTransport( NetworkCapabilities.TRANSPORT_WIFI)) {
							ifWifi = true;
						}
						isNetworkAvailable = true;
					}
				}
				onWifi = ifWifi;
				connected = isNetworkAvailable;
			} else {
				NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
				// Before API 23 only the active network counts. Both flags are false when there is
				// none, and Wi-Fi also needs that network to be of Wi-Fi type and connected.
				onWifi =  (networkInfo == null) || networkInfo.getType() != ConnectivityManager.TYPE_WIFI ? false : networkInfo.isConnected();
				connected =  (networkInfo == null) || !networkInfo.isConnected() ? false : true;
			}
			dirty = false;
		}
	}

	@Override
	public final void onResume(LifecycleOwner paramLifecycleOwner) {
		DefaultLifecycleObserver.super.onResume(paramLifecycleOwner);
	}

	@Override
	public final void onPause(LifecycleOwner paramLifecycleOwner) {
		DefaultLifecycleObserver.super.onPause(paramLifecycleOwner);
	}

	@Override
	public final void onDestroy(LifecycleOwner paramLifecycleOwner) {
		DefaultLifecycleObserver.super.onDestroy(paramLifecycleOwner);
	}

	@Override
	public final void onCreate(LifecycleOwner paramLifecycleOwner) {
		DefaultLifecycleObserver.super.onCreate(paramLifecycleOwner);
	}
}
