/*
 * WebView that never handles touches itself: onTouchEvent reports every event as unconsumed,
 * leaving it to parent views.
 */
package o;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class TouchBlockingWebView extends WebView
{
	public TouchBlockingWebView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		return false;
	}
}
