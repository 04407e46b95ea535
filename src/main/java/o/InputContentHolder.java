package o;

public final class InputContentHolder implements LinearLayoutManagerSavedState
{
	public onDetach inputContent;

	@Override
	public void g(setHasFixedSize owner)
	{
		ProfileInstallerInitializer.j(owner);
	}

	@Override
	public void e(setHasFixedSize owner)
	{
		ProfileInstallerInitializer.e(owner);
	}

	@Override
	public void c(setHasFixedSize owner)
	{
		ProfileInstallerInitializer.d(owner);
	}

	@Override
	public void d(setHasFixedSize owner)
	{
		ProfileInstallerInitializer.b(owner);
	}

	@Override
	public void a(setHasFixedSize owner)
	{
		ProfileInstallerInitializer.a(owner);
	}

	/**
	 * Releases the held content and clears it, so a second call does nothing.
	 */
	@Override
	public void b(setHasFixedSize owner)
	{
		DebugLog.log("InputContentInfoを解放");
		if (inputContent != null) {
			inputContent.release();
		}
		inputContent = null;
	}
}
