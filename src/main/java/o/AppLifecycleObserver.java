package o;

final class AppLifecycleObserver implements LinearLayoutManagerSavedState {
	@Override
	public final void g(setHasFixedSize owner) {
		AppLifecycleObserver localAppLifecycleObserver = this;
		// Runs a sync on a background task at most every 1,800,000 ms (30 × 60 × 1000). startTime
		// is set before sync runs, so a failed sync is not retried until the interval passes.
		BackgroundTasks.execute(new Runnable() {
										public final void run() {
											long millitime = System.currentTimeMillis();
											// At most once every 30 minutes
											if (NgManager.startTime < millitime - 1800000L) {
												NgManager.startTime = millitime;
												DatabaseProvider.getRemoteSource().sync();
											}
										}
									});
	}

	@Override
	public final void e(setHasFixedSize owner) {
		ProfileInstallerInitializer.e(owner);
	}

	@Override
	public final void c(setHasFixedSize owner) {
		ProfileInstallerInitializer.d(owner);
	}

	@Override
	public final void d(setHasFixedSize owner) {
		ProfileInstallerInitializer.b(owner);
	}

	@Override
	public final void b(setHasFixedSize owner) {
		ProfileInstallerInitializer.c(owner);
	}

	@Override
	public final void a(setHasFixedSize owner) {
		ProfileInstallerInitializer.a(owner);
	}
}
