/*
 * Receives the result of a JavaScript evaluation, logs it, then runs the follow-up Runnable, so
 * that work waits until the script has finished.
 */
package o;

import android.webkit.ValueCallback;

final class JsEvaluateCallback implements ValueCallback
{
	private ScreenshotDialogFragment owner;
	private Runnable callback;

	JsEvaluateCallback(ScreenshotDialogFragment owner, Runnable callback)
{
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public void onReceiveValue(Object value)
	{
		DebugLog.log("result: %s", value);
		callback.run();
	}
}
