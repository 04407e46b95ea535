package o;

import android.os.Build;
import android.view.DragAndDropPermissions;

/**
 * Lifecycle observer holding drag-and-drop permissions. b releases them, and the other callbacks
 * delegate.
 */
public final class DragPermissionHolder implements LinearLayoutManagerSavedState
{
	public DragAndDropPermissions permissions;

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

	@Override
	public void b(setHasFixedSize owner)
	{
		releasePermissions();
	}

	/**
	 * release() exists only from API N, but the field is cleared on every version, so a second
	 * call does nothing.
	 */
	public void releasePermissions()
	{
		DebugLog.log("ドラッグアンドドロップで取得したパーミッションを解放");
		if (permissions != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			permissions.release();
		}
		permissions = null;
	}
}
