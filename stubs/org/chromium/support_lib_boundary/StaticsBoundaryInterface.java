// Stand-in for org.chromium.support_lib_boundary.StaticsBoundaryInterface (the WebView support library boundary
// interfaces that androidx.webkit ships; androidx.webkit is not served here). The WebView APK's static entry points; the project calls none of them.
package org.chromium.support_lib_boundary;

public interface StaticsBoundaryInterface {
}
