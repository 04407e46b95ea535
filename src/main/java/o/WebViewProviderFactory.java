/*
 * Declares what a WebView provider factory supplies: a statics boundary object, the supported
 * feature names, and a provider boundary for each WebView.
 */
package o;

import android.webkit.WebView;

import org.chromium.support_lib_boundary.StaticsBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;

public interface WebViewProviderFactory {
    public StaticsBoundaryInterface getStatics();

    public String[] getWebViewFeatures();

    public WebViewProviderBoundaryInterface createWebView(WebView webView);
}
