/*
 * Holds per-instance state for popup blocking decisions: the last tap time and point, and the
 * touch slop, which a lifecycle observer refreshes on resume. A static counter tracks instances
 * and is logged as each one is finalized. isAllowedUrl checks a url against one fixed host path.
 */
package o;

import android.content.Context;
import android.graphics.PointF;
import android.view.ViewConfiguration;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * ポップアップのブロック判定に使う状態を保持する
 */
public final class PopupBlocker
{
	private static int instanceCount;

	private static final String[] blockedPatterns = {
			".amoad.com/",
			".amazon.co.jp/",
			".i-mobile.co.jp/",
			".adsmoloco.com/",
			".appsflyer.com/",
			".play.google.com/",
	};
	public static boolean isAllowedUrl(String url)
	{
		// contains() matches anywhere in the string, so a url holding that path in its query is
		// refused as well, and a null url throws.
		if (url.contains("campaign.aliexpress.com/")) {
			return false;
		}
		return true;
	}

	public DefaultLifecycleObserver touchListener;
	/**
	 * Stays -1 until a resume from an owner that is a Context, such as an Activity, sets the
	 * device's scaled slop.
	 */
	public int touchSlop = -1;
	public long lastClickTime;
	public final PointF lastPoint;

	public PopupBlocker()
	{
		touchListener = new DefaultLifecycleObserver() {

			@Override
			public void onResume(LifecycleOwner owner)
			{
				if (owner instanceof Context) {
					touchSlop = ViewConfiguration.get((Context) owner).getScaledTouchSlop();
				}
				// Resume and pause both reset lastClickTime to 0, so no earlier tap time carries
				// across a pause.
				lastClickTime = 0;
			}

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
			public void onDestroy(LifecycleOwner owner)
			{
				DefaultLifecycleObserver.super.onDestroy(owner);
			}

			@Override
			public void onPause(LifecycleOwner owner)
			{
				lastClickTime = 0;
			}

			@Override
			public void onCreate(LifecycleOwner owner)
			{
				DefaultLifecycleObserver.super.onCreate(owner);
			}
		};
		lastPoint = new PointF();
		instanceCount++;
	}

	@Override
	protected void finalize() throws Throwable
	{
		super.finalize();
		// The count falls only when the collector finalizes an instance, not at the moment the
		// instance becomes unreachable.
		DebugLog.log("PopupBlock instanceCount=%d", --instanceCount);
	}

	public static final class BlockedUrlException extends Exception
	{
		public BlockedUrlException(String url)
		{
			super(url);
		}
	}

}
