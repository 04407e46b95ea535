/*
 * Implements WebViewCompatProvider by forwarding each call to the boundary factory. The objects
 * returned for a WebView and for the statics are wrapped by BoundaryProxy.createProxy as the
 * matching boundary interface, while feature names are passed through as returned.
 */
package o;

import android.webkit.WebView;

import org.chromium.support_lib_boundary.StaticsBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface;

public final class WebViewFactoryAdapter implements WebViewCompatProvider {
    final WebViewProviderFactoryBoundaryInterface factory;

    public WebViewFactoryAdapter(WebViewProviderFactoryBoundaryInterface webViewProviderFactoryBoundaryInterface) {
        this.factory = webViewProviderFactoryBoundaryInterface;
    }

    @Override
    public final WebViewProviderBoundaryInterface getWebViewProvider(WebView webView) {
        // Each call creates through the factory again and returns a new proxy, so callers that
        // need one provider per WebView should keep the result.
        return BoundaryProxy.createProxy(WebViewProviderBoundaryInterface.class, this.factory.createWebView(webView));
    }

    @Override
    public final StaticsBoundaryInterface getStatics() {
        return BoundaryProxy.createProxy(StaticsBoundaryInterface.class, this.factory.getStatics());
    }

    @Override
    public final String[] getFeatureNames() {
        // Returns the factory's array itself, without copying it.
        return this.factory.getSupportedFeatures();
    }
}
