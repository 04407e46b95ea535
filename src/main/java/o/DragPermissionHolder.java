/*
 * Lifecycle observer that keeps drag-and-drop permissions granted to the app and releases them
 * when its owner is destroyed. The other callbacks only forward to the interface defaults.
 */
package o;

import android.os.Build;
import android.view.DragAndDropPermissions;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

public final class DragPermissionHolder implements DefaultLifecycleObserver
{
	public DragAndDropPermissions permissions;

	@Override
	public void onStop(LifecycleOwner owner)
	{
		DefaultLifecycleObserver.super.onStop(owner);
	}

	@Override
	public void onStart(LifecycleOwner owner)
	{
		DefaultLifecycleObserver.super.onStart(owner);
	}

	@Override
	public void onResume(LifecycleOwner owner)
	{
		DefaultLifecycleObserver.super.onResume(owner);
	}

	@Override
	public void onPause(LifecycleOwner owner)
	{
		DefaultLifecycleObserver.super.onPause(owner);
	}

	@Override
	public void onCreate(LifecycleOwner owner)
	{
		DefaultLifecycleObserver.super.onCreate(owner);
	}

	@Override
	public void onDestroy(LifecycleOwner owner)
	{
		releasePermissions();
	}

	/**
	 * This can also be called directly, and a second call only logs, because the field is cleared
	 * after the release.
	 */
	public void releasePermissions()
	{
		DebugLog.log("ドラッグアンドドロップで取得したパーミッションを解放");
		// DragAndDropPermissions.release() exists only from API 24 (N), so on older devices the
		// reference is simply dropped.
		if (permissions != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			permissions.release();
		}
		permissions = null;
	}
}
