// Stand-in for org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface (the WebView support library boundary
// interfaces that androidx.webkit ships; androidx.webkit is not served here). One WebView's provider, implemented by the WebView APK.
package org.chromium.support_lib_boundary;

import java.lang.reflect.InvocationHandler;

public interface WebViewProviderBoundaryInterface {
    void addWebMessageListener(String jsObjectName, String[] allowedOriginRules, InvocationHandler listener);

    void removeWebMessageListener(String jsObjectName);

    void setAudioMuted(boolean muted);
}
