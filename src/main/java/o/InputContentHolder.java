/*
 * Lifecycle observer that holds content committed through an input method. When its owner is
 * destroyed, it releases the content's URI permission and drops the reference.
 */
package o;

import androidx.core.view.inputmethod.InputContentInfoCompat;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

public final class InputContentHolder implements DefaultLifecycleObserver
{
	public InputContentInfoCompat inputContent;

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
		DebugLog.log("InputContentInfoを解放");
		// Only onDestroy releases anything, so the permission lasts for the owner's whole
		// lifetime.
		if (inputContent != null) {
			inputContent.releasePermission();
		}
		// Clearing the field turns a second destroy into a no-op.
		inputContent = null;
	}
}
