// Stand-in for org.chromium.support_lib_boundary.WebMessagePortBoundaryInterface (the WebView support library boundary
// interfaces that androidx.webkit ships; androidx.webkit is not served here). A message port, implemented by the WebView APK; the project calls none of its methods.
package org.chromium.support_lib_boundary;

public interface WebMessagePortBoundaryInterface {
}
