/*
 * Keeps a last-sync timestamp in private SharedPreferences and refreshes it when the process
 * starts or stops, or when syncRunnable finds a sync forced or due. The constructor posts its own
 * registration as a ProcessLifecycleOwner observer; onStart hands syncRunnable to the scheduler
 * and onStop withdraws it.
 */
package jp.lorvavan.android.syncmate;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.core.content.ContextCompat;
import kotlin.jvm.internal.Intrinsics;
import o.LifecycleAwareBase;

public class SyncManager implements DefaultLifecycleObserver {

	public final Context appContext;
	private SharedPreferences prefs;
	final LifecycleAwareBase scheduler;

	public long syncIntervalMillis;
	public boolean forceSync;

	long lastSynced;

	public SyncManager(Context context, String prefsName) {
		appContext = context.getApplicationContext();
		prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		scheduler = LifecycleAwareBase.getInstance(context);

		// Defaults to 0 when nothing is stored, so the first check counts as due unless the
		// interval exceeds the current epoch time.
		lastSynced = prefs.getLong("synced", 0);

		final SyncManager self = this;
		// Lifecycle observers must be added on the main thread, so the registration is posted
		// there.
		ContextCompat.getMainExecutor(appContext).execute(new Runnable() {

			@Override
			public void run() {
				ProcessLifecycleOwner.get().getLifecycle().addObserver(self);
			}

		});
	}

	@Override
	public void onStart(LifecycleOwner source) {
		markSynced();
		scheduler.addListener(syncRunnable);
	}

	@Override
	public void onStop(LifecycleOwner source) {
		markSynced();
		scheduler.removeListener(syncRunnable);
	}

	@Override
	public void onResume(LifecycleOwner source) {
		Intrinsics.checkNotNullParameter(source, "");
	}

	@Override
	public void onDestroy(LifecycleOwner source) {
		Intrinsics.checkNotNullParameter(source, "");
	}

	@Override
	public void onPause(LifecycleOwner source) {
		Intrinsics.checkNotNullParameter(source, "");
	}

	@Override
	public void onCreate(LifecycleOwner source) {
		Intrinsics.checkNotNullParameter(source, "");
	}

	public void markSynced() {
		lastSynced = System.currentTimeMillis();
		forceSync = false;

		// apply() writes asynchronously, while lastSynced in memory is already current for later
		// checks.
		prefs.edit()
				.putLong("synced", lastSynced)
				.apply();
	}

	// Marks a sync once both monitors are ready and the sync is forced or the interval has elapsed.
	private Runnable syncRunnable = new Runnable() {

		@Override
		public void run() {
			if (!LifecycleAwareBase.getInstance(appContext).isConnected()) {
				return;
			}
			if (!scheduler.isConnected()) {
				return;
			}

			long now = System.currentTimeMillis();
			long lastAt = lastSynced;
			// With a 60000 interval, lastSynced 1000 and now 61000, 60000 >= 60000 marks a sync;
			// an interval of 0 marks on every run.
			if (forceSync || (now - lastAt >= syncIntervalMillis)) {
				markSynced();
			}
		}

	};

}
