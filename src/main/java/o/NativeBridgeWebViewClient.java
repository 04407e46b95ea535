/*
 * WebView client that handles a renderer crash in the host's bridge WebView by clearing the host's
 * reference and destroying that view.
 */
package o;

import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class NativeBridgeWebViewClient extends WebViewClient {
    private NativeBridgeHost host;
    private String tag = "OMID NativeBridge WebViewClient";

    @Override // android.webkit.WebViewClient
    public final boolean onRenderProcessGone(WebView webView, RenderProcessGoneDetail renderProcessGoneDetail) {
        WebView bridgeView = (WebView) this.host.webViewRef.get();
        // Only the host's current bridge view is handled; returning true reports the crash as
        // handled, and any other WebView gets the default handling.
        if (bridgeView == webView) {
            // The reference is cleared before destroy, so the host never holds a destroyed view.
            this.host.webViewRef = new ViewReference(null);
            bridgeView.destroy();
            return true;
        }
        return super.onRenderProcessGone(webView, renderProcessGoneDetail);
    }

    NativeBridgeWebViewClient(NativeBridgeHost host) {
        this.host = host;
    }
}
