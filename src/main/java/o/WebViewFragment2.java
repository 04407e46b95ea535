/*
 * Dialog fragment that shows a URL in a WebView and mirrors the page address and title into text
 * views. newInstance stores the URL in the arguments and onCreate reads it back. onCreateView
 * inflates the binding. onViewCreated copies a stored cookie into the platform CookieManager,
 * configures the WebView and then loads the URL. The binding exists only between onCreateView and
 * onDestroyView.
 */
package o;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Objects;
import java.util.regex.Pattern;

import jp.lorvavan.a2chMate.Prefs;

public final class WebViewFragment2 extends ConstrainedDialogFragment {
    TextBoxBinding binding;
    private String url;

    static {
        Pattern.compile("([^;=]+)=([^;]*)");
    }

    public static WebViewFragment2 newInstance(String url) {
        WebViewFragment2 fragment = new WebViewFragment2();
        Bundle args = new Bundle();
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    public WebViewFragment2() {
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireArguments throws if the fragment has no arguments, and a missing url key then
        // fails requireNonNull.
        String string = requireArguments().getString("url");
        this.url = string;
        Objects.requireNonNull(string);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextBoxBinding webViewBinding = TextBoxBinding.inflate(inflater, container);
        this.binding = webViewBinding;
        return webViewBinding.getRoot();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        WebViewFragment2 fragment = this;
        TextBoxBinding webViewBinding = this.binding;
        Objects.requireNonNull(webViewBinding);
        webViewBinding.setLifecycleOwner(getViewLifecycleOwner());
        DebugLog.log("CookieをWebViewにコピー");
        CookieManager cookieManager = CookieManager.getInstance();
        MateApplication.getFullscreenAd().getCookieJar();
        // The cookie is set against this config's string form, and the same key is read back for
        // the log.
        String key = DonguriLinks.baseConfig.toString();
        MateApplication.from(requireContext());
        okhttp3.Cookie acornCookieValue = DonguriStore.getInstance(requireContext()).current();
        // With no stored cookie, an empty one with a past expiry is written, so CookieManager
        // drops any existing cookie of that name.
        if (acornCookieValue != null) {
            cookieManager.setCookie(key, acornCookieValue.toString());
        } else {
            cookieManager.setCookie(key, "acorn=; Expires=Thu, 01 Jan 1970 00:00:00 GMT; Domain=.5ch.net; Path=/");
        }
        // flush writes the cookie store to persistent storage before the page loads.
        cookieManager.flush();
        DebugLog.log("ブラウザのcookie: %s", cookieManager.getCookie(key));
        WebSettings settings = this.binding.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // File access is turned off while JavaScript and DOM storage are on, and saving form data
        // follows the search-history preference.
        settings.setAllowFileAccess(false);
        settings.setUseWideViewPort(true);
        settings.setBuiltInZoomControls(true);
        settings.setSaveFormData(Prefs.getBooleanPref(Prefs.saveSearchHistory));
        settings.setDomStorageEnabled(true);
        settings.setDisplayZoomControls(false);
        // 0 is View.SCROLLBARS_INSIDE_OVERLAY.
        this.binding.webView.setScrollBarStyle(0);
        this.binding.webView.setWebViewClient(new WebViewClient() {
            @Override
            public final void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // WebView callbacks can arrive after onDestroyView has cleared the binding, hence
                // the null check.
                if (fragment.binding != null) {
                    fragment.binding.bodyText.setText(url);
                }
            }
        });
        this.binding.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public final void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (fragment.binding != null) {
                    fragment.binding.titleText.setText(title);
                }
            }
        });
        this.binding.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (fragment.binding != null) {
                    fragment.dismiss();
                }
            }
        });
        this.binding.bodyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Passes the address text, which onPageStarted keeps current, to the external
                // chooser.
                MateApplication.openExternalChooser(fragment.requireActivity(), 0, fragment.binding.bodyText.getText().toString());
            }
        });
        this.binding.bodyText.setBackground(getAppServices().getPressedDrawable());
        // Applies pending binding changes at once, so the views are current before loading starts.
        this.binding.executePendingBindings();
        DebugLog.log("ページを読み込み開始: %s", this.url);
        // Loading starts only after the cookie and clients are set, so the first request carries
        // the cookie and its start reaches onPageStarted.
        this.binding.webView.loadUrl(this.url);
    }

    @Override
    public final void onDestroyView() {
        if (this.binding != null) {
            // unbind releases the binding's hold on its views, and nulling the field lets the
            // WebView callbacks see that the view is gone.
            this.binding.unbind();
        }
        this.binding = null;
        super.onDestroyView();
    }
}
