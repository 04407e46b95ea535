// Stand-in for org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface (the WebView support library boundary
// interfaces that androidx.webkit ships; androidx.webkit is not served here). The WebView APK's factory: a provider per WebView, the statics, and the features it supports.
package org.chromium.support_lib_boundary;

import android.webkit.WebView;

import java.lang.reflect.InvocationHandler;

public interface WebViewProviderFactoryBoundaryInterface {
    InvocationHandler createWebView(WebView webview);

    InvocationHandler getStatics();

    String[] getSupportedFeatures();
}
