/*
 * Callbacks from an ad WebView for its context, expansion mode, load errors, crashes, page
 * completion and leaving the app.
 */
package o;

import android.content.Context;
import android.webkit.WebView;

public interface AdWebViewListener {
    Context getAdViewContext();

    boolean isTwoPartExpand();

    void onAdLeftApplication();

    void onCrash(WebView webView, StringBuilder stringBuilder, String str);

    void onLoadError();

    void onPageFinished(String str, WebView webView);
}
