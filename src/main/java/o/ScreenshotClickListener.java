/*
 * Reacts to the screenshot click event by reloading every video element in the page, then saving
 * the crop once the script reports back.
 */
package o;

import androidx.lifecycle.Observer;

final class ScreenshotClickListener implements Observer
{
	final ScreenshotDialogFragment fragment;

	ScreenshotClickListener(ScreenshotDialogFragment fragment)
{
		this.fragment = fragment;
	}

	@Override
	public void onChanged(Object object)
	{
		// Without a binding the view is gone, so the click is ignored.
		if (fragment.mBinding != null) {
			fragment.mBinding.webView.evaluateJavascript(
					"var videos = document.querySelectorAll('video');\n" +
						"videos.forEach(function(video) {\n" +
						"  video.load();\n" +
						"});",
					new JsEvaluateCallback(fragment, new ScreenshotSaveTask(this)));
		}
	}
}
