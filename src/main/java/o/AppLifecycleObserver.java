/*
 * When the observed lifecycle stops, hands CancellableTask.execute a task that trims the oldest
 * entries of the remote source, throttled by the shared MateApplication.startTime stamp. The other
 * callbacks only delegate to the interface defaults.
 */
package o;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

final class AppLifecycleObserver implements DefaultLifecycleObserver {
	@Override
	public final void onStop(LifecycleOwner owner) {
		AppLifecycleObserver localAppLifecycleObserver = this;
		CancellableTask.execute(new Runnable() {
										public final void run() {
											long millitime = System.currentTimeMillis();
											// At most once every 30 minutes
											if (MateApplication.startTime < millitime - 1800000L) {
												// The stamp is updated before the trim, so another
												// stop inside the window skips the trim even if this
												// one fails.
												MateApplication.startTime = millitime;
												DatabaseProvider.getRemoteSource().trimOldest();
											}
										}
									});
	}

	@Override
	public final void onStart(LifecycleOwner owner) {
		DefaultLifecycleObserver.super.onStart(owner);
	}

	@Override
	public final void onResume(LifecycleOwner owner) {
		DefaultLifecycleObserver.super.onResume(owner);
	}

	@Override
	public final void onPause(LifecycleOwner owner) {
		DefaultLifecycleObserver.super.onPause(owner);
	}

	@Override
	public final void onDestroy(LifecycleOwner owner) {
		DefaultLifecycleObserver.super.onDestroy(owner);
	}

	@Override
	public final void onCreate(LifecycleOwner owner) {
		DefaultLifecycleObserver.super.onCreate(owner);
	}
}
