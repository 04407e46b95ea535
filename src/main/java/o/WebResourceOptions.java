/*
 * Wraps a WebView in a WebViewBinder delegate, first turning on JavaScript in its settings if it
 * is off. A null view is still handed to the binder.
 */
package o;

import android.webkit.WebView;

public final class WebResourceOptions extends SupportsProperty {
    public WebResourceOptions(WebView view) {
        super();
        if (view != null && !view.getSettings().getJavaScriptEnabled()) {
            view.getSettings().setJavaScriptEnabled(true);
        }
        this.delegate = new WebViewBinder(view);
    }
}
