/*
 * Dialog that shows a page in a WebView under a crop overlay and saves the chosen strip as an
 * image. onViewCreated configures the WebView, wires the view-model events to screenshot and
 * dismiss, and feeds crop changes back into the view model. Dragging the crop near the top or
 * bottom edge starts a self-reposting main-thread runnable that scrolls the container, and
 * setScrollDirection starts and stops it.
 */
package o;

import android.app.Dialog;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.ScrollView;
import androidx.lifecycle.ViewModelProvider;

import app.CropBinding;

public class ScreenshotDialogFragment extends ConstrainedDialogFragment
{
	CropBinding mBinding;
	CropViewModel mVm;

	final Handler mHandler = new Handler(Looper.getMainLooper());
	/**
	 * Computes the offset from the start time and start offset instead of adding steps, at 720 dp
	 * per second. With density 2, 500 ms after starting at 100 going down: 100 + 500 × 1440 / 1000
	 * = 820.
	 */
	private Runnable mScrollRunnable = new Runnable() {
		@Override
		public void run()
		{
			if (mBinding == null) {
				return;
			}

			ScrollView container = mBinding.scrollContainer;
			int height = container.getChildAt(0).getHeight();

			long time = System.currentTimeMillis();
			float density = getResources().getDisplayMetrics().density;
			int scrollY = (int) (mStartScrollY + ((time - mStartTime) * (720f * density)) / 1000f * mScrollDirection);
			if (scrollY < 0) {
				scrollY = 0;
			}
			int maxScroll = height - container.getHeight();
			if (scrollY > maxScroll) {
				scrollY = maxScroll;
			}
			mBinding.scrollContainer.scrollTo(0, scrollY);

			// Reposts itself, so it keeps running until removeCallbacksAndMessages clears the
			// handler or the binding is gone.
			mHandler.post(this);
		}
	};
	int mScrollDirection = 0;
	long mStartTime = System.currentTimeMillis();
	int mStartScrollY = 0;

	/**
	 * Reads back the uri that ScreenshotSaveTask puts under "fileUri" in the fragment result.
	 */
	public static Uri getFileUri(Bundle data)
	{
		return data.getParcelable("fileUri");
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// The view model is scoped to this fragment, so it and its saved rect survive view
		// recreation.
		mVm = new ViewModelProvider(this).get(CropViewModel.class);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		mBinding = CropBinding.inflate(inflater, container);
		return mBinding.getRoot();
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		return super.onCreateDialog(savedInstanceState);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		if (mBinding == null) throw new IllegalStateException("mBinding == null");
		if (mVm == null) throw new IllegalStateException("mVm == null");

		WebSettings webSettings = mBinding.webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setDisplayZoomControls(false);
		webSettings.setDomStorageEnabled(true);
		// Removing the "; wv" token makes the WebView's user agent look like a plain browser's.
		webSettings.setUserAgentString(webSettings.getUserAgentString().replace("; wv)", ")"));
		webSettings.setMediaPlaybackRequiresUserGesture(true);

		mBinding.webView.setWebViewClient(new WebViewClient() {
		});
		mBinding.webView.setWebChromeClient(new WebChromeClient() {
		});

		// Both observers use the view lifecycle, so they stop when the view is destroyed even if
		// the fragment remains.
		mVm.screenshotEvent.clicks.observe(getViewLifecycleOwner(), new ScreenshotClickListener(this));
		mVm.dismissEvent.clicks.observe(getViewLifecycleOwner(), (v) -> dismiss());

		mBinding.cropper.setCropRect(mVm.getCropRect());
		mBinding.cropper.setOnCropperListener(new ImageCropperView.CropListener() {
			@Override
			public void onCropMoved(int viewY)
			{
				View container = mBinding.scrollContainer;
				int top = container.getScrollY();
				int height = container.getHeight();
				DebugLog.log("container top:%s bottom:%s drag:%s", top, height, viewY);

				// 上下端から 48dp 以内にドラッグしたら自動スクロールする
				int margin = (int) (getResources().getDisplayMetrics().density * 48);

				// With density 3 the margin is 144 px. A finger within 144 px of the visible top
				// scrolls up, one within 144 px of the visible bottom scrolls down, and anywhere
				// else stops scrolling.
				if (viewY < container.getScrollY() + margin) {
					setScrollDirection(-1);
				} else if (viewY > container.getScrollY() + container.getHeight() - margin) {
					setScrollDirection(1);
				} else {
					setScrollDirection(0);
				}
			}

			@Override
			public void onCropFinished()
			{
				setScrollDirection(0);
			}

			@Override
			public void onCropRectChanged(Rect rect)
			{
				// Storing the rect in the view model keeps it across rotation through the saved
				// state.
				mVm.cropRectState.setValue(rect);
			}
		});
		mBinding.setLifecycleOwner(getViewLifecycleOwner());
		mBinding.setViewModel(mVm);
		mBinding.executePendingBindings();

		mBinding.webView.loadUrl(mVm.url);
	}

	void setScrollDirection(int scrollDirection)
	{
		// Returning early on an unchanged direction stops repeated move events from resetting the
		// start time and making the scroll jump.
		if (mScrollDirection == scrollDirection) {
			return;
		}
		mScrollDirection = scrollDirection;

		if (mBinding == null) {
			return;
		}
		if (mScrollDirection == 0) {
			mHandler.removeCallbacksAndMessages(null);
		} else {
			mStartTime = System.currentTimeMillis();
			mStartScrollY = mBinding.scrollContainer.getScrollY();
			mHandler.post(mScrollRunnable);
		}
	}

	@Override
	public void onDestroy()
	{
		// Scrolling stops before the WebView is destroyed, so the runnable never touches it
		// afterwards.
		mHandler.removeCallbacksAndMessages(null);
		if (mBinding != null) {
			mBinding.webView.destroy();
			mBinding.unbind();
		}
		super.onDestroy();
	}
}
