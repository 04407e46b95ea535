/*
 * Registers a DataSetObserver on a DataSetObservable while a lifecycle owner is started. It adds
 * the observer at ON_START and removes it at ON_STOP, so change notifications reach it only
 * between those two events.
 */
package jp.lorvavan.a2chMate.lifecycle;

import android.database.DataSetObservable;
import android.database.DataSetObserver;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

public class AutoDataSetObserverRegister implements LifecycleObserver {

	final DataSetObservable observable;
	final DataSetObserver observer;

	public AutoDataSetObserverRegister(
			DataSetObservable observable,
			DataSetObserver observer) {
		this.observable = observable;
		this.observer = observer;
	}

	@OnLifecycleEvent(Lifecycle.Event.ON_START)
	public void onStart() {
		// DataSetObservable rejects registering the same observer twice, so each ON_START must be
		// matched by an ON_STOP before the next one.
		observable.registerObserver(observer);
	}

	@OnLifecycleEvent(Lifecycle.Event.ON_STOP)
	public void onStop() {
		observable.unregisterObserver(observer);
	}
}
