/*
 * Shows web pages in a list-style fragment. Text from the address bar goes to loadUrlOrSearch,
 * which turns anything that is not an http(s) URL into a search URL and loads it. Two client
 * subclasses keep the address bar, progress icon, title and back/forward buttons in step with each
 * load. Links that BBSUrlInfo recognises as boards or threads are taken out of the WebView and
 * opened through MateApplication. The chrome client builds visited-link history from the database
 * and stores its callback in the shared filePathCallback field, so URLs taken over later are added
 * to it. Lifecycle calls are passed to the WebView, and the active flag gates clicks, actions,
 * gestures and menu items.
 */
package o;

import app.ErrorMessages;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.webkit.WebViewDatabase;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.lorvavan.a2chMate.Prefs;
import jp.lorvavan.a2chMate.R;
import jp.lorvavan.a2chMate.activity.WebViewActivity;
import jp.lorvavan.a2chMate.client.BBSUrlInfo;
import androidx.databinding.DataBindingUtil;

public class WebViewFragment extends ListFragmentBase implements BackPressHandler {

    /**
     * Holds the inflated layout. It is replaced on every onCreateView, and the WebView of the
     * previous binding is destroyed first.
     */
    WebViewBinding binding;

    /**
     * True from the end of onCreateView until onDestroyView. Clicks, the progress-icon action,
     * fling gestures and menu items do nothing while it is false.
     */
    private boolean active;

    /**
     * Set by HistoryChromeClient.getVisitedHistory and used by ForwardingWebViewClient to mark
     * URLs it takes over as visited. It stays null until the WebView first asks for visited
     * history.
     */
    ValueCallback<String[]> filePathCallback;

    /**
     * One row of visited history. name is parsed as a BBSUrlInfo.BoardID, and created is passed to
     * getThreadUrl to rebuild the thread URL.
     */
    static final class VisitedEntry {
        public final String name;
        public final long created;

        public VisitedEntry(String name, long created) {
            this.name = name;
            this.created = created;
        }

        public static final CursorMapper<VisitedEntry> CREATOR = new VisitedEntryMapper();

        static final class VisitedEntryMapper implements CursorMapper<VisitedEntry> {
            /**
             * The order of these columns must match the positions read in fromCursor: name at 0
             * and created at 1.
             */
            private static String[] columns = {
                    "name",
                    "created",
            };

            @Override
            public final String[] getColumns() {
                return columns;
            }

            @Override
            public final VisitedEntry fromCursor(Cursor cursor) {
                // Reads by column position, so reordering the columns array would swap the two
                // fields.
                return new VisitedEntry(
                        cursor.getString(0),
                        cursor.getLong(1)
                );
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getViewModel().setTitleRes(R.string.tab_web);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When the fragment instance outlives its view, the old WebView would otherwise stay alive
        // next to the new one.
        if (binding != null) {
            binding.webView.destroy();
        }

        binding = (WebViewBinding) DataBindingUtil.inflate(inflater, R.layout.web_view_fragment, container, false);
        binding.setLifecycleOwner(getViewLifecycleOwner());
        binding.setViewModel(getViewModel());

        // Reports the range as 100 of 100, so no partial progress shows before the first page
        // starts.
        onRangeChanged(100, 100);

        binding.addressBar.setSelectAllOnFocus(true);
        // Returning true consumes the editor action, so the default handling does not also run
        // after the load starts and the keyboard is hidden.
        binding.addressBar.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView tv, int actionId, KeyEvent event) {
                String url = tv.getText().toString();
                loadUrlOrSearch(url);

                InputMethodManager imm = (InputMethodManager)
                        tv.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(tv.getWindowToken(), 0);
                }

                return true;
            }
        });

        // Cookies are set before any page loads, so the first request to the site already carries
        // them.
        CookieManager cookieManager = CookieManager.getInstance();

        String siteUrl = "https://search.example/";
        Map<String, String> cookies = new HashMap<>();
        cookies.put("m1", "ChMate");
        // Timestamp in seconds, twelve hours ahead of now
        cookies.put("m2", String.valueOf((System.currentTimeMillis() + 12 * 3600 * 1000) / 1000));
        // The host of siteUrl fills the domain attribute, so each cookie reads like "m1=ChMate;
        // domain=<host>; path=/; Secure; HttpOnly".
        String domain = Uri.parse(siteUrl).getHost();
        String template = "{key}={value}; domain={domain}; path=/; Secure; HttpOnly";
        // Each entry gives one independent setCookie call, so the arbitrary HashMap order does not
        // matter.
        for (Map.Entry<String, String> cookie : cookies.entrySet()) {
            String c = template.replace("{key}", cookie.getKey())
                        .replace("{value}", cookie.getValue())
                        .replace("{domain}", domain);
            cookieManager.setCookie(siteUrl, c);
        }

        WebSettings ws = binding.webView.getSettings();
        ws.setJavaScriptEnabled(true);
        ws.setAllowFileAccess(false);
        ws.setUseWideViewPort(true);
        ws.setBuiltInZoomControls(true);
        // Form data saving follows the
        // saved-search-history preference.
        ws.setSaveFormData(Prefs.getBooleanPref(Prefs.saveSearchHistory));
        ws.setDomStorageEnabled(true);
        ws.setDisplayZoomControls(false);

        binding.webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // The fragment receives the WebView's auto-scroll callbacks, and the two client subclasses
        // below are installed in place of the defaults.
        binding.webView.setOnAutoScrollListener(this);
        binding.webView.setWebViewClient(new ForwardingWebViewClient());
        binding.webView.setWebChromeClient(new HistoryChromeClient());

        binding.progressIcon.setOnClickListener(this);
        binding.backButton.setOnClickListener(this);
        binding.forwardButton.setOnClickListener(this);

        // Set only after every listener is wired, so onClick and handleAction cannot act on a
        // half-built view.
        active = true;
        binding.executePendingBindings();

        return binding.rootView;
    }

    @Override
    public final void onActiveChanged(boolean active) {
        super.onActiveChanged(active);

        // Becoming active again clears the loading flag that ChromeClient may have raised at 100
        // percent progress.
        if (active) {
            getViewModel().loadingState.setValue(false);
        }
    }

    /**
     * Drives the progress icon: level 1 from page start, and level 0 on finish or on any kind of
     * error. handleAction reads that level to choose between stop and reload.
     */
    class BaseWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            binding.addressBar.setText(url);
            // Stores the current URL in the arguments under "_data", which onActivityCreated loads
            // again when the fragment starts without saved state.
            getArguments().putString("_data", url);
            binding.progressIcon.setImageLevel(1);
            applyToolbarGravity();
        }

        /**
         * Returns true only when the URL was opened as a board or thread. Otherwise the default
         * result lets the WebView load it. A type 0 URL whose server ends with none of the known
         * domains is left to the WebView.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            BBSUrlInfo bui = BBSUrlInfo.parse(url);
            if (bui != null) {
                // Type 0 URLs are only taken over when the server is a known domain
                if (bui.type == 0) {
                    boolean ok = false;
                    if (bui.server != null) {
                        // Uses a suffix match, so any subdomain of a known domain is accepted too.
                        loop:
                        for (String knownDomain : BBSUrlInfo.knownDomains) {
                            if (bui.server.endsWith(knownDomain)) {
                                ok = true;
                                break loop;
                            }
                        }
                    }
                    if (!ok) {
                        return super.shouldOverrideUrlLoading(view, url);
                    }
                }

                // A thread id picks openThread. A board-only URL picks openBoard.
                if (bui.threadId != null) {
                    MateApplication.openThread(getActivity(), WebViewFragment.this,
                            0, -1L, url);
                } else {
                    MateApplication.openBoard(getActivity(), WebViewFragment.this,
                            0, url);
                }

                return true;
            }

            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            binding.progressIcon.setImageLevel(0);
            applyToolbarGravity();
        }

        /**
         * This overload and the request-based one below both reset the icon, so the icon is
         * cleared whichever form the WebView calls.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            binding.progressIcon.setImageLevel(0);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            binding.progressIcon.setImageLevel(0);
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            binding.progressIcon.setImageLevel(0);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // With the default WebViewClient handling, the load is cancelled, so the icon is set
            // back to idle.
            super.onReceivedSslError(view, handler, error);
            binding.progressIcon.setImageLevel(0);
        }
    }

    /**
     * When the base client takes a URL over, the URL is passed to the history callback as a
     * one-element array, so the link shows as visited.
     */
    final class ForwardingWebViewClient extends BaseWebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean r = super.shouldOverrideUrlLoading(view, url);
            if (r) {
                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(new String[]{
                            url,
                    });
                }
            }
            return r;
        }
    }

    /**
     * Passes load progress to the fragment's range display. At 100 percent it raises loadingState
     * if canShowContent reports false.
     */
    class ChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);

            if (newProgress == 100) {
                if (!canShowContent()) {
                    getViewModel().loadingState.setValue(true);
                }
            }

            // Called on every progress step, including 100, so the range always ends full.
            onRangeChanged(newProgress, 100);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);

            // The page's own title replaces the URL that loadUrlOrSearch put in titleState.
            getViewModel().titleState.setValue(title);
        }
    }

    final class HistoryChromeClient extends ChromeClient {
        @Override
        public final void getVisitedHistory(ValueCallback<String[]> callback) {
            super.getVisitedHistory(callback);

            // Kept so that ForwardingWebViewClient can add URLs to the same callback later.
            filePathCallback = callback;

            // Each visited row is turned into a thread URL, but only when its board is found in
            // store.scales, since the board's server is needed to build the URL.
            ArrayList<VisitedEntry> history =
                    DatabaseProvider.getRemoteSource().queryList(VisitedEntry.CREATOR, null, null, null);
            ArrayList<String> urls = new ArrayList<>();

            RemoteSource store = DatabaseProvider.getStore().getRemoteSource();

            BBSUrlInfo.BoardID bid;
            for (VisitedEntry ve : history) {
                bid = new BBSUrlInfo.BoardID(ve.name);
                BoardRecord boardRecord = store.scales.get(bid.toString());
                if (boardRecord != null) {
                    String url = new BBSUrlInfo(boardRecord.server, bid, null).getThreadUrl(ve.created);
                    urls.add(url);

                    // Offer the plain-http form of secure URLs as well
                    if (url.startsWith("https")) {
                        urls.add("http" + url.substring(5));
                    }
                }
            }

            // The callback is not invoked when no URL could be built.
            if (urls.size() > 0) {
                callback.onReceiveValue(urls.toArray(new String[0]));
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        // super.onClick still runs when the fragment is inactive; only this fragment's own buttons
        // are ignored.
        if (!active) return;

        int id = v.getId();
        if (id == R.id.progress_icon) {
            // Goes through handleAction so a click and the reload gesture share the same
            // stop-or-reload toggle.
            handleAction(R.id.progress_icon, null);
        } else if (id == R.id.back) {
            binding.webView.goBack();
        } else if (id == R.id.forward) {
            binding.webView.goForward();
        }
    }

    /**
     * For the progress icon, it stops the load when the drawable level is non-zero and reloads
     * otherwise. Both paths return true. Any other id, or the icon while inactive, goes to super.
     */
    @Override
    public final boolean handleAction(int id, Object data) {
        if (active && id == R.id.progress_icon) {
            Drawable drawable = binding.progressIcon.imageDrawable;

            // A non-zero level means a page is still loading
            if (drawable instanceof LevelListDrawable) {
                if (((LevelListDrawable) drawable).getLevel() != 0) {
                    binding.webView.stopLoading();
                    return true;
                }
            }

            // This is also reached when the drawable is not a LevelListDrawable, so reload is the
            // default.
            binding.webView.reload();

            return true;
        }

        return super.handleAction(id, data);
    }

    /**
     * Inside WebViewActivity a gesture steps forward in history when the WebView can. super is
     * always called and its result returned.
     */
    @Override
    public final boolean handleFragmentGesture(Fragment fragment, GestureLayout.GestureInfo event) {
        if (active) {
            if (getActivity() instanceof WebViewActivity) {
                if (binding.webView.canGoForward()) {
                    binding.webView.goForward();
                }
            }
        }

        return super.handleFragmentGesture(fragment, event);
    }

    /**
     * Enables back and forward from the WebView's history. The null check covers calls made before
     * the first onCreateView.
     */
    protected final void applyToolbarGravity() {
        if (binding != null) {
            WebView v = binding.webView;

            binding.backButton.setEnabled(v.canGoBack());
            binding.forwardButton.setEnabled(v.canGoForward());
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        FragmentViews views = this.views;
        (views != null ? views.searchBar : null).setSearchEnable(false);

        // On a fresh start, HTML passed as EXTRA_TEXT is shown with the "_data" URL as its base,
        // and otherwise that URL goes through loadUrlOrSearch. On recreation, the WebView state
        // saved in onSaveInstanceState is restored instead.
        if (savedInstanceState == null) {
            Bundle bundle = getArguments();
            String url = bundle.getString("_data");

            String html = bundle.getString(Intent.EXTRA_TEXT);
            if (TextUtils.isEmpty(html)) {
                loadUrlOrSearch(url);
            } else {
                // The base URL lets relative links and resources in the passed HTML resolve
                // against it.
                binding.webView.loadDataWithBaseURL(url, html, "text/html", "utf-8", null);
            }
        } else {
            binding.webView.restoreState(savedInstanceState);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        binding.webView.saveState(outState);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The WebView is paused after the fragment and resumed before it, mirroring the order of
        // the two calls.
        binding.webView.onPause();
    }

    @Override
    public void onResume() {
        binding.webView.onResume();
        super.onResume();
    }

    @Override
    public final void populateMenu(GestureLayout gestureOverlay, GestureSettings settings) {
        super.populateMenu(gestureOverlay, settings);

        // Waits 50 ms before a gesture starts and shows a reload hint on the progress icon.
        gestureOverlay.setGestureStartDelay(50L);
        gestureOverlay.addHint(R.id.progress_icon, settings.gestureRefresh, R.string.reload);
    }

    @Override
    public void onDestroyView() {
        // Cleared before super, so clicks and menu items that arrive during teardown are ignored.
        // The WebView itself is destroyed only in onDestroy or on the next onCreateView.
        active = false;

        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (binding != null) {
            binding.webView.destroy();
        }

        super.onDestroy();
    }

    @Override
    public final boolean onBackPressed() {
        // Inside WebViewActivity, back is left to the activity. Elsewhere the fragment closes or
        // returns home and consumes the event.
        if (getActivity() instanceof WebViewActivity) {
            return false;
        }

        closeOrReturnHome();
        return true;
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.context_web_view, menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Every branch except share still falls through to super after acting. Share returns true
        // directly.
        if (active) {
            int id = item.getItemId();
            if (id == R.id.context_menu_web_ff5ch) {
                loadUrlOrSearch("https://search.example/");
            } else if (id == R.id.context_menu_web_google) {
                loadUrlOrSearch("http://find.2ch.net/");
            } else if (id == R.id.context_menu_web_kakikomi) {
                loadUrlOrSearch(BBSUrlInfo.secureScheme() +
                        "rentalbbs.shitaraba.com/");
            } else if (id == R.id.context_menu_web_reset) {
                // Removes every cookie, including the two set in onCreateView, until the view is
                // built again.
                CookieManager.getInstance().removeAllCookie();
                binding.webView.reload();
            } else if (id == R.id.context_menu_web_reset_history) {
                WebViewDatabase.getInstance(getActivity()).clearFormData();
                binding.webView.reload();
            } else if (id == R.id.context_menu_web_browser) {
                MateApplication.openExternalUrl(getActivity(), 0, getCurrentUrl(), false);
            } else if (id == R.id.context_menu_web_share) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setType("text/html");
                intent.putExtra(Intent.EXTRA_SUBJECT, binding.webView.getTitle());
                intent.putExtra(Intent.EXTRA_TEXT, getCurrentUrl());
                startActivity(Intent.createChooser(intent, getString(R.string.share)));
                return true;
            }
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Falls back to the address bar text while the WebView has no URL, for example before the
     * first page loads.
     */
    private String getCurrentUrl() {
        String url = binding.webView.getUrl();
        if (TextUtils.isEmpty(url)) {
            url = binding.addressBar.getText().toString();
        }

        return url;
    }

    final void loadUrlOrSearch(String text) {
        try {
            Pattern re;
            Matcher m;
            String enc;

            // Anything that is not an http(s) URL becomes a search query
            re = Pattern.compile("^https?://");
            m = re.matcher(text);
            if (!m.find()) {
                enc = URLEncoder.encode(text, "utf-8");
                text = "http://www.google.co.jp/search?&q=" + enc;
            }

            getViewModel().titleState.setValue(text);

            Map<String, String> extraHeaders = null;

            // Only an exact match of this URL gets the X-THEME header, which carries the app's
            // light or dark theme.
            if ("https://search.example/".equals(text)) {
                extraHeaders = new HashMap<String, String>();
                extraHeaders.put("X-THEME", appServices.isLightTheme ? "light" : "dark");
            }

            // Each typed or menu load starts a fresh back/forward list.
            binding.webView.clearHistory();
            binding.webView.loadUrl(text, extraHeaders);
        } catch (Exception e) {
            String s = ErrorMessages.getErrorMessage(getActivity(), e);
            ToastHelper.showToast(getActivity(), s, Toast.LENGTH_SHORT);
        }
    }

    @Override
    protected final void selectFirstItem() {
        // Scrolls the page with a javascript: URL, so no navigation occurs.
        binding.webView.loadUrl("javascript:window.scroll(0,0)");
    }

    @Override
    protected final void selectLastItem() {
        binding.webView.loadUrl("javascript:window.scroll(0," +
                " window.document.body.scrollHeight)");
    }

    /**
     * The target is scrollY + height × pageScale, clamped to the range 0 to contentHeight −
     * height. With scrollY 500, height 1000, pageScale 0.9 and content height 1800, the target of
     * 1400 is clamped to 800, and the view scrolls 300 px over scrollSpeed × 1000 ms. It returns
     * false when the view is already at the target.
     */
    @Override
    public final boolean flingScroll(float pageScale, int velocityY) {
        AutoScrollView v = binding.webView;
        // The content height is scaled by the zoom, so it is compared in on-screen pixels.
        int contentHeight = (int) (v.getContentHeight() * v.getScale());
        int finalY = (int) (v.getScrollY() + v.getHeight() * pageScale);
        if (finalY < 0) {
            finalY = 0;
        } else if (finalY > contentHeight - v.getHeight()) {
            finalY = contentHeight - v.getHeight();
        }
        if (finalY != v.getScrollY()) {
            v.scroller.setFinalY(finalY);
            MateApplication.getViewConfig(v.getContext()).cancel();
            v.scroller.startScroll(v.getScrollX(), v.getScrollY(), 0,
                    finalY - v.getScrollY(),
                    (int) (Prefs.getFloatPref(Prefs.scrollSpeed) * 1000));
            v.invalidate();

            // A manual fling ends any running auto-scroll.
            v.autoScroller.stopAutoScroll();

            return true;
        }

        return false;
    }

    @Override
    public final void startAutoScroll(int scrollStep, int fps) {
        AutoScrollView v = binding.webView;
        AutoScrollView.AutoScroller as = v.autoScroller;

        as.scrollStep = scrollStep;
        as.speed = fps;
        // The interval is in milliseconds, so 30 fps gives 33 ms. fps must not be zero.
        as.interval = 1000 / fps;

        // The step and speed are updated even while scrolling. The runner is posted and the
        // listener notified only on the first start, so repeated calls do not post a second
        // runner.
        if (!as.active) {
            as.active = true;
            as.scrolling = false;
            as.lastTickTime = SystemClock.elapsedRealtime();
            ShortcutListView.OnAutoScrollListener listener = v.autoScrollListener;
            if (listener != null) {
                listener.onAutoScrollChanged(true);
            }
            AutoScrollView.enableChildCache(v);
            AutoScrollView.enableDrawingCache(v);
            v.postDelayed(as, as.interval);
        }
    }

    @Override
    public final boolean isAutoScrolling() {
        return binding.webView.autoScroller.active;
    }

    @Override
    public final void stopAutoScroll() {
        binding.webView.autoScroller.stopAutoScroll();
    }
}
