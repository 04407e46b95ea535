package o;

import android.webkit.WebView;

/**
 * Encapsulates passing an arbitrary script to a {@link WebView}.
 */
final class ScriptRunnable implements Runnable {
    private ScriptBridge bridge;
    private WebView webView;
    private String script;

    /**
     * Tells the enclosed webview to fire the included script object.
     */
    @Override
    public final void run() {
        // Wrapped in a Runnable so the script runs when run() is called, not when the object is
        // built.
        ScriptBridge.evaluateScript(webView, script);
    }

    ScriptRunnable(ScriptBridge bridge, WebView webView, String script) {
        this.bridge = bridge;
        this.webView = webView;
        this.script = script;
    }
}
