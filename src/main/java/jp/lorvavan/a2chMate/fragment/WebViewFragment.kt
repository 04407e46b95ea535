/*
 * Hosts an in-app web browser inside the list-screen framework. onCreateView builds the view
 * binding, seeds two cookies for the default search page's host and configures the WebView;
 * onActivityCreated then loads the view model's URI, renders its shared HTML, or restores saved
 * WebView state. PageClient and ChromeClient feed page events back into the UI: the reload/stop
 * icon level, back/forward buttons, progress, title and fullscreen. The History subclasses also
 * give the WebView visited-link history built from bookmarks. Links that BBSUrlInfo recognises
 * open the app's thread or board screens instead, and viewReady gates click, menu and gesture
 * handling between view creation and destruction.
 */
package jp.lorvavan.a2chMate.fragment

import android.content.Intent
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.drawable.LevelListDrawable
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.webkit.WebViewDatabase
import android.widget.TextView
import android.widget.Toast
import java.net.URLEncoder
import java.util.ArrayList
import java.util.HashMap
import java.util.regex.Pattern
import jp.lorvavan.a2chMate.R
import jp.lorvavan.a2chMate.RoidonApp
import jp.lorvavan.a2chMate.activity.RoidonListActivity
import jp.lorvavan.a2chMate.activity.WebViewActivity
import jp.lorvavan.a2chMate.client.BBSUrlInfo
import jp.lorvavan.a2chMate.client.BoardID
import jp.lorvavan.a2chMate.prefs.Prefs
import jp.lorvavan.a2chMate.ui.webview.WebViewFragmentViewModel
import common.ActivityHelper
import common.AppState
import common.AutoScrollWebView
import common.BoardApis
import common.BoardsTable
import common.BookmarksTable
import common.ButtonBar
import common.ClickGestureHandler
import o.CursorMapper
import app.ErrorMessages
import common.ForwardingTouchListener
import common.FragmentWebViewBinding
import common.GestureActionFactory
import common.GestureActions
import common.GestureBindings
import common.GestureFrameLayout
import common.GestureSettings
import common.GestureSetup
import common.IconButton
import common.InputHandler
import common.KeyboardUtils
import common.Navigator
import common.ScrollListFragment
import jp.lorvavan.a2chMate.view.SearchBar
import o.ToastHelper as Toasts
import common.UrlEditText
import common.ViewerSettings
import javax.inject.Inject
import o.getAvailableMediatedNetworks
import o.openStreamCount
import o.zzchp

/**
 * Overrides the ScrollListFragment hooks for scrolling, auto-scroll, back, clicks and the options
 * menu so that they act on the embedded WebView.
 */
class WebViewFragment : ScrollListFragment() {
    private lateinit var views: FragmentWebViewBinding
    /**
     * Set true only at the end of onCreateView and false in onDestroyView. onClick, performAction,
     * optionsItemSelected and the forward gesture check it, so they do nothing while no usable
     * view exists.
     */
    private var viewReady: Boolean = false
    private lateinit var viewModel: WebViewFragmentViewModel

    @Inject lateinit var boardsTable: BoardsTable
    @Inject lateinit var bookmarksTable: BookmarksTable

    /**
     * Holds the callback last passed to getVisitedHistory, so HistoryPageClient can report more
     * URLs later. It is null until the WebView first asks for visited history.
     */
    private var visitedHistoryCallback: ValueCallback<Array<String>>? = null

    /**
     * A bookmark row reduced to two values. getVisitedHistory reads name as a board URL and passes
     * created to urls().forKey to build the visited URL.
     */
    class BookmarkEntry(val name: String, val created: Long) {

        class BookmarkMapper : CursorMapper<BookmarkEntry> {

            override fun columns(): Array<String> {
                return COLUMNS
            }

            override fun map(cursor: Cursor): BookmarkEntry {
                // Reads columns by position, so index 0 must be "name" and index 1 "created", the
                // same order as COLUMNS.
                return BookmarkEntry(cursor.getString(0), cursor.getLong(1))
            }

            companion object {
                private val COLUMNS = arrayOf("name", "created")
            }
        }

        companion object {

            val mapper: CursorMapper<BookmarkEntry>
                get() = MAPPER

            private val MAPPER = BookmarkMapper()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model's sharedText and dataUri decide what the first load in onActivityCreated
        // shows.
        viewModel = getAvailableMediatedNetworks(this).a(WebViewFragmentViewModel::class.java)

        val model = listViewModel()
        // Placeholder title; loadUrl and onReceivedTitle replace it once a page is requested or
        // titled.
        model.title.b(model.context.getString(R.string.menu_web_view))
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // onDestroyView does not destroy the WebView. When a new view is created for the same
        // fragment instance, the old WebView is destroyed here before a new one is inflated.
        if (this::views.isInitialized)
            views.webView.destroy()

        val view = inflater.inflate(R.layout.fragment_web_view, container, false)
        // Builds, but does not throw, an exception that names the missing resource. Each lookup
        // below throws it when its view is absent.
        val missingView = { id: Int ->
            NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        }

        val buttonBack = openStreamCount.a<IconButton>(view, R.id.buttonBack)
            ?: throw missingView(R.id.buttonBack)
        val buttonBar = openStreamCount.a<ButtonBar>(view, R.id.buttonBar)
            ?: throw missingView(R.id.buttonBar)
        val buttonForward = openStreamCount.a<IconButton>(view, R.id.buttonForward)
            ?: throw missingView(R.id.buttonForward)
        // The inflated root is itself the gesture layout, so it fills both the root and gesture
        // slots of the binding.
        val rootView = view as GestureFrameLayout
        val buttonReload = openStreamCount.a<IconButton>(view, R.id.buttonReload)
            ?: throw missingView(R.id.buttonReload)
        val searchBar = openStreamCount.a<SearchBar>(view, R.id.searchBar)
            ?: throw missingView(R.id.searchBar)
        val editTextUrl = openStreamCount.a<UrlEditText>(view, R.id.editTextUrl)
            ?: throw missingView(R.id.editTextUrl)
        val webView = openStreamCount.a<AutoScrollWebView>(view, R.id.webView)
            ?: throw missingView(R.id.webView)

        views = FragmentWebViewBinding(
            rootView, buttonBack, buttonBar, buttonForward, rootView,
            buttonReload, searchBar, editTextUrl, webView
        )

        // Reports 100 of 100 so no progress bar shows before the first page starts.
        updateProgress(100, 100)

        // Used here only to choose the cookie host. The first page actually loaded comes from
        // onActivityCreated.
        val url = "https://search.example/"
        views.editTextUrl.setSelectAllOnFocus(true)
        views.editTextUrl.setOnEditorActionListener { v, _, _ -> onSearchAction(this, v) }

        // add cookie
        run {
            val cm = CookieManager.getInstance()
            // Expiry is 12 hours ahead: 12 * 3600 * 1000 = 43,200,000 ms. m2 stores it in whole
            // seconds, because the division truncates; for example, 43,200,999 ms becomes "43200".
            val exp = System.currentTimeMillis() + 12 * 3600 * 1000

            val cookies = HashMap<String, String>()
            cookies["m1"] = "ChMate"
            cookies["m2"] = ((exp / 1000).toString())

            // checkNotNull throws IllegalStateException if the URL has no host.
            val domain: String = checkNotNull(Uri.parse(url).host)
            // Substituting into this template gives one Set-Cookie string per key, scoped to that
            // host and path /, and marked Secure and HttpOnly. HashMap iteration means the two
            // cookies are set in no fixed order.
            val template = "{key}={value}; domain={domain}; path=/; Secure; HttpOnly"
            for ((key, value) in cookies) {
                val setCookie = template.replace("{key}", key)
                    .replace("{value}", value)
                    .replace("{domain}", domain)
                cm.setCookie(url, setCookie)
            }
        }

        val settings = views.webView.settings
        settings.javaScriptEnabled = true
        settings.allowFileAccess = false
        settings.setUseWideViewPort(true)
        settings.builtInZoomControls = true
        // Form data is saved only when the search-history preference is on. The clear-history menu
        // item wipes that stored form data.
        settings.saveFormData = Prefs.getBoolean(Prefs.saveSearchHistory)
        settings.domStorageEnabled = true
        settings.displayZoomControls = false

        views.webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY)
        // The fragment receives auto-scroll state changes; startAutoScroll reports the start
        // through this listener.
        views.webView.setOnAutoScrollListener(this)
        // The History subclasses are installed rather than the base clients so that the WebView
        // also gets visited-link history.
        views.webView.setWebViewClient(HistoryPageClient())
        views.webView.setWebChromeClient(HistoryChromeClient())

        views.buttonReload.setOnClickListener(this)
        views.buttonBack.setOnClickListener(this)
        views.buttonForward.setOnClickListener(this)

        // Set only once every listener and setting is in place.
        viewReady = true

        return views.rootView
    }

    override fun onHiddenStateChanged(hidden: Boolean) {
        super.onHiddenStateChanged(hidden)
        if (hidden) {
            // ChromeClient can switch fullscreen on when a page finishes, so hiding the fragment
            // turns it back off.
            listViewModel().fullscreen.a(false)
        }
    }

    /**
     * Checks isInitialized because the page clients call it from WebView events.
     */
    private fun updateNavigationButtons() {
        if (this::views.isInitialized) {
            val wv = views.webView
            views.buttonBack.isEnabled = wv.canGoBack()
            views.buttonForward.isEnabled = wv.canGoForward()
        }
    }

    /**
     * Reload goes through performAction, so taps and the reload gesture share the same reload/stop
     * toggle.
     */
    override fun onClick(v: View?) {
        super.onClick(v)
        if (v == null || !viewReady) {
            return
        } else if (v.id == R.id.buttonReload) {
            performAction(R.id.buttonReload, null)
            return
        } else if (v.id == R.id.buttonBack) {
            views.webView.goBack()
            return
        }
        if (v.id == R.id.buttonForward) {
            views.webView.goForward()
        }
    }

    /**
     * The icon level is 1 while a page loads (set in onPageStarted) and 0 after it finishes or
     * fails. At level 0 the button reloads; at any other level it stops loading. An icon that is
     * not a LevelListDrawable counts as level 0, so the button then always reloads.
     */
    override fun performAction(enumId: Int, param: Any?): Boolean {
        if (viewReady && enumId == R.id.buttonReload) {
            val drawable = views.buttonReload.icon
            val level = if (drawable is LevelListDrawable) drawable.level else 0
            if (level == 0) {
                views.webView.reload()
            } else {
                views.webView.stopLoading()
            }
            return true
        }
        return super.performAction(enumId, param)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Disables the host screen's own search bar, since the URL field takes its place. The !!
        // throws if the list binding is absent.
        listBinding?.searchBar!!.setSearchEnable(false)
        // On a fresh start it loads dataUri, or, when shared text exists, renders that text as
        // HTML with dataUri as the base URL. After recreation it restores the back/forward state
        // saved in onSaveInstanceState and skips the initial load.
        if (savedInstanceState == null) {
            if (TextUtils.isEmpty(viewModel.sharedText)) {
                loadUrl(this, viewModel.dataUri)
            } else {
                views.webView.loadDataWithBaseURL(viewModel.dataUri, viewModel.sharedText!!, "text/html", "utf-8", null)
            }
        } else {
            views.webView.restoreState(savedInstanceState)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        views.webView.saveState(outState)
    }

    override fun onPause() {
        super.onPause()
        // The WebView is paused after the fragment and resumed before it, mirroring the lifecycle
        // order.
        views.webView.onPause()
    }

    override fun onResume() {
        views.webView.onResume()
        super.onResume()
    }

    /**
     * Returns no handlers when the binding has no gesture layout. Otherwise it builds the standard
     * gesture actions, with the forward action replaced, and installs them on a GestureBindings
     * surface.
     */
    override fun createGestureHandlers(parcelizer: RoidonListFragment.Binding): List<InputHandler> {
        val scrollView = parcelizer.gestureLayout ?: return emptyList()

        val inputHandler = ClickGestureHandler(this) { v -> dispatchClick(this, v) }

        val actions = GestureActionFactory.create(
            this,
            { handleBackPressed(this) },
            { scrollByPreference(this) },
            { scrollToTop(this) },
            { scrollToBottom(this) }
        )

        // The copy keeps every other action. The lambda captures the original actions, so
        // handleBackPress can fall back to the original onForward without calling itself.
        val touchHandler = actions.copy(onForward = { event -> handleBackPress(this, actions, event) })

        val touchSurface = GestureBindings(inputHandler)
        GestureSetup.install(
            touchSurface, touchHandler,
            isTopLevel = ActivityHelper.isTopLevel(requireActivity()),
            showBackAction = false,
            isListScreen = activity is RoidonListActivity,
            enableScroll = true,
            enableAutoScroll = true
        )
        // Adds reload as a gesture action. ::getStatusCode reads the value it uses from
        // GestureSettings, and runAction performs the action at the touch point.
        touchSurface.addAction(R.id.buttonReload, ::getStatusCode, R.string.lbl_navigation_forward) { x, y ->
            GestureBindings.runAction(touchSurface, R.id.buttonReload, x, y)
        }
        // Gestures on this layout begin only after a 50 ms delay.
        scrollView.setGestureStartDelay(50L)

        val list = ArrayList<InputHandler>()
        // Resumed state and gesture settings are passed as lambdas, so each touch reads the
        // current values instead of ones captured now.
        list.add(ForwardingTouchListener(scrollView, this, { isFragmentResumed(this) }, { resolveSettings(this) }, touchSurface))
        return list
    }

    /**
     * Cleared before super, so click and menu handlers are ignored from here on. The WebView
     * itself lives until onDestroy or the next onCreateView.
     */
    override fun onDestroyView() {
        viewReady = false
        super.onDestroyView()
    }

    override fun onDestroy() {
        if (this::views.isInitialized) {
            views.webView.destroy()
        }
        super.onDestroy()
    }

    /**
     * In a top-level activity it returns false so the default back handling runs; otherwise it
     * closes this fragment. Back never steps through WebView history here.
     */
    override fun handleBack(): Boolean {
        if (ActivityHelper.isTopLevel(requireActivity())) {
            return false
        }
        close()
        return true
    }

    override fun createOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.createOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.web_view, menu)
    }

    override fun optionsItemSelected(item: MenuItem): Boolean {
        if (viewReady) {
            when (item.itemId) {
                // Each entry goes through loadUrl, which also clears the WebView's back/forward
                // list before loading.
                R.id.menu_search_ff5ch -> loadUrl(this, "https://search.example/")
                R.id.menu_search_nichan -> loadUrl(this, "http://find.2ch.net/")
                R.id.menu_shitaraba -> loadUrl(this, "https://rentalbbs.shitaraba.com/")
                R.id.menu_clear_cookies -> {
                    // Removes every cookie, including the two seeded in onCreateView, then reloads
                    // so the page sees the change.
                    CookieManager.getInstance().removeAllCookie()
                    views.webView.reload()
                }
                R.id.menu_clear_history -> {
                    WebViewDatabase.getInstance(activity!!).clearFormData()
                    views.webView.reload()
                }
                R.id.menu_open_browser -> {
                    // currentUrl falls back to the URL field's text, so it is not null here.
                    Navigator.openInBrowser(requireActivity(), 0, currentUrl!!, false)
                }
                R.id.menu_share_url -> {
                    val shareIntent = Intent(Intent.ACTION_SEND)
                    // After sharing it returns early. Every other case falls through to super,
                    // even when it was handled here.
                    shareIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    shareIntent.type = "text/html"
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, views.webView.title)
                    shareIntent.putExtra(Intent.EXTRA_TEXT, currentUrl)
                    val chooserIntent = Intent.createChooser(shareIntent, getString(R.string.dialog_share_url))
                    startActivity(chooserIntent)
                    return true
                }
            }
        }
        return super.optionsItemSelected(item)
    }

    /**
     * The WebView's URL, or the text typed in the URL field when the WebView has none, as before
     * any page has loaded.
     */
    private val currentUrl: String?
        get() {
            val wv = views.webView
            var url = wv.url
            if (TextUtils.isEmpty(url)) {
                url = views.editTextUrl.text.toString()
            }
            return url
        }

    override fun jumpToTop() {
        // The javascript: URL runs a scroll inside the page, which works because JavaScript is
        // enabled in onCreateView.
        views.webView.loadUrl("javascript:window.scroll(0,0)")
    }

    override fun jumpToBottom() {
        views.webView.loadUrl("javascript:window.scroll(0, window.document.body.scrollHeight)")
    }

    /**
     * Target = scrollY + viewHeight * power, kept between 0 and contentHeight * scale -
     * viewHeight. For example, content 1000 at scale 2 gives 2000; with a view height of 800,
     * scrollY 1000 and power 0.5, the target 1400 is clamped to 1200. Returns false when already
     * at the target.
     */
    override fun scrollPage(power: Float, mode: Int): Boolean {
        val wv = views.webView
        val height = (wv.contentHeight * wv.scale).toInt()
        var newY = (wv.scrollY + wv.height * power).toInt()
        if (newY < 0) {
            newY = 0
        } else if (newY > height - wv.height) {
            newY = height - wv.height
        }
        if (newY != wv.scrollY) {
            wv.scroller.setFinalY(newY)
            ViewerSettings.of(RoidonApp.getApp(wv.context))
            // Animation time is the scrollSpeed preference in seconds, so 0.3 gives 300 ms.
            wv.scroller.startScroll(wv.scrollX, wv.scrollY, 0, newY - wv.scrollY, (1000 * Prefs.getFloat(Prefs.scrollSpeed)).toInt())
            wv.invalidate()
            // A manual page scroll stops any auto-scroll in progress.
            wv.autoScroller.stop()
            return true
        }
        return false
    }

    /**
     * Step and rate are updated on every call, but frames start only when not already running. The
     * frame delay is 1000 / interval, so 30 gives 33 ms, and interval must be non-zero.
     */
    override fun startAutoScroll(delta: Int, interval: Int) {
        val wv = views.webView
        val ar = wv.autoScroller
        ar.step = delta
        ar.fps = interval
        ar.frameDelay = 1000 / interval
        if (!ar.running) {
            ar.running = true
            ar.stopping = false
            ar.startTime = SystemClock.elapsedRealtime()
            ar.owner.autoScrollListener?.onAutoScrollStateChanged(true)
            AutoScrollWebView.prepareAutoScroll(ar.owner)
            AutoScrollWebView.notifyAutoScrollStarted(ar.owner)
            // The autoScroller is itself the Runnable posted on the WebView for each frame.
            ar.owner.postDelayed(ar, ar.frameDelay.toLong())
        }
    }

    override fun isAutoScrolling(): Boolean {
        return views.webView.autoScroller.running
    }

    override fun stopAutoScroll() {
        views.webView.autoScroller.stop()
    }

    /**
     * Keeps the URL field, the reload/stop icon and the back/forward buttons in step with page
     * loads. Links that BBSUrlInfo recognises go to the app's own screens.
     */
    internal open inner class PageClient : WebViewClient() {
        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            views.editTextUrl.setText(url)
            // Stores the current URL in the view model's saved state under "_data".
            viewModel.savedState.b("_data", url)
            views.buttonReload.setImageLevel(1)
            updateNavigationButtons()
        }

        /**
         * URLs BBSUrlInfo can't parse load normally. Those of kind 0 are diverted only if their
         * host matches a BOARD_DOMAINS entry. A diverted URL opens the thread screen when it has a
         * threadKey, otherwise the board screen, and returns true so the WebView doesn't load it.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            val info = BBSUrlInfo.parse(url)
            if (info != null) {
                var board = true
                if (info.kind == 0) {
                    board = false
                    val host = info.host
                    if (host != null) {
                        for (domain in BBSUrlInfo.BOARD_DOMAINS) {
                            // Stops at the first domain for which zzchp.c returns true.
                            if (zzchp.c(host, domain)) {
                                board = true
                                break
                            }
                        }
                    }
                    if (!board) {
                        return super.shouldOverrideUrlLoading(view, url)
                    }
                }
                if (info.threadKey != null) {
                    Navigator.openThread(activity!!, this@WebViewFragment, 0, -1L, url)
                } else {
                    Navigator.openBoard(activity!!, this@WebViewFragment, 0, url, null)
                }
                return true
            }
            return super.shouldOverrideUrlLoading(view, url)
        }

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            views.buttonReload.setImageLevel(0)
            updateNavigationButtons()
        }

        override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
            super.onReceivedError(view, errorCode, description, failingUrl)
            // Each error callback resets the icon to level 0, so the next tap reloads instead of
            // stopping.
            views.buttonReload.setImageLevel(0)
        }

        override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
            super.onReceivedError(view, request, error)
            views.buttonReload.setImageLevel(0)
        }

        override fun onReceivedHttpError(view: WebView, request: WebResourceRequest, errorResponse: WebResourceResponse) {
            super.onReceivedHttpError(view, request, errorResponse)
            views.buttonReload.setImageLevel(0)
        }

        override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
            // The WebViewClient default for SSL errors cancels the load.
            super.onReceivedSslError(view, handler, error)
            views.buttonReload.setImageLevel(0)
        }
    }

    internal open inner class ChromeClient : WebChromeClient() {
        override fun onProgressChanged(view: WebView, newProgress: Int) {
            super.onProgressChanged(view, newProgress)

            // Fullscreen on page finished
            if (newProgress == 100) {
                // Only when flags has bit 2 set and bit 8 clear.
                if ((flags and 2) != 0 && (flags and 8) == 0) {
                    listViewModel().fullscreen.a(true)
                }
            }

            // Passes progress as a fraction of 100.
            updateProgress(newProgress, 100)
        }

        override fun onReceivedTitle(view: WebView, title: String) {
            super.onReceivedTitle(view, title)

            listViewModel().title.b(title)
        }
    }

    /**
     * When the parent diverted a URL to an app screen (r is true) and the WebView has supplied a
     * history callback, that URL is reported as visited.
     */
    internal inner class HistoryPageClient : PageClient() {

        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            val r = super.shouldOverrideUrlLoading(view, url)
            val callback = visitedHistoryCallback
            if (r && callback != null) {
                callback.onReceiveValue(arrayOf(url))
            }
            return r
        }
    }

    internal inner class HistoryChromeClient : ChromeClient() {

        override fun getVisitedHistory(callback: ValueCallback<Array<String>>) {
            super.getVisitedHistory(callback)
            visitedHistoryCallback = callback

            val table = bookmarksTable
            val mapper = BookmarkEntry.mapper
            val bookmarks = table.query(mapper, null)

            val array = ArrayList<String>()

            val boardInfoSet = boardsTable.loadAll()
            for (b in bookmarks) {
                val boardID = BoardID.fromUrl(b.name)
                val boardInfo = boardInfoSet.byId[boardID.toString()]
                val api = if (boardInfo != null) BoardApis.forBoard(boardInfo) else null
                if (api != null) {
                    val url = api.urls().forKey(b.created)
                    array.add(url)
                    if (url.startsWith("https", false)) {
                        array.add("http" + url.substring(5))
                    }
                }
            }
            if (0 < array.size) {
                callback.onReceiveValue(array.toTypedArray())
            }
        }
    }

    companion object {
        /**
         * Returns true for every editor action, so the event is always consumed and the keyboard
         * is hidden.
         */
        private fun onSearchAction(fragment: WebViewFragment, tv: TextView): Boolean {
            loadUrl(fragment, tv.text.toString())
            KeyboardUtils.hide(tv)
            return true
        }

        private fun dispatchClick(fragment: WebViewFragment, view: View) {
            fragment.onClick(view)
        }

        private fun handleBackPress(fragment: WebViewFragment, actions: GestureActions, gesture: GestureFrameLayout.Gesture): Boolean {
            val webView = if (fragment::views.isInitialized) fragment.views.webView else null
            // Steps forward in WebView history only inside WebViewActivity and when a forward
            // entry exists; otherwise it uses the original forward action.
            if (fragment.viewReady && fragment.activity is WebViewActivity && webView != null && webView.canGoForward()) {
                webView.goForward()
                return true
            }
            return actions.onForward.invoke(gesture)
        }

        private fun isFragmentResumed(fragment: WebViewFragment): Boolean {
            return fragment.isResumed
        }

        private fun resolveSettings(fragment: WebViewFragment): GestureSettings {
            val holder = AppState.get(fragment.requireContext()).gestureSettings
            // Applies the holder's transform to its source and casts the result, which throws
            // ClassCastException if it is not GestureSettings.
            return holder.transform.invoke(holder.source) as GestureSettings
        }

        private fun getStatusCode(settings: GestureSettings): Int {
            return settings.statusCode
        }

        /**
         * Same rule as handleBack: false in a top-level activity, otherwise the fragment closes.
         */
        private fun handleBackPressed(fragment: WebViewFragment): Boolean {
            if (ActivityHelper.isTopLevel(fragment.requireActivity())) {
                return false
            }
            fragment.close()
            return true
        }

        private fun scrollByPreference(fragment: WebViewFragment): Boolean {
            // One view height times the scrollAmount preference; 0.8 scrolls 80% of the visible
            // height.
            return fragment.scrollPage(1 * Prefs.getFloat(Prefs.scrollAmount), 0)
        }

        private fun scrollToTop(fragment: WebViewFragment): Boolean {
            fragment.views.webView.loadUrl("javascript:window.scroll(0,0)")
            return true
        }

        private fun scrollToBottom(fragment: WebViewFragment): Boolean {
            fragment.views.webView.loadUrl("javascript:window.scroll(0, window.document.body.scrollHeight)")
            return true
        }

        /**
         * Null or blank input is ignored. Text without an http or https scheme is treated as
         * search terms: it is URL-encoded into a web search query, so "foo bar" becomes q=foo+bar.
         * The title shows the final URL.
         */
        private fun loadUrl(fragment: WebViewFragment, url: String?) {
            var url = url
            if (url == null || url.isBlank())
                return

            try {
                if (!Pattern.compile("^https?://").matcher(url).find()) {
                    val encoded = URLEncoder.encode(url, "utf-8")
                    url = "https://www.google.com/search?q=" + encoded
                }

                fragment.listViewModel().title.b(url)

                // add headers
                var headers: HashMap<String, String>? = null
                // The theme header is sent only for this exact default search page address, with
                // "light" or "dark" taken from the app theme.
                if ("https://search.example/" == url) {
                    headers = HashMap<String, String>()
                    headers["X-THEME"] = if (fragment.app!!.resolveTheme().isLight) "light" else "dark"
                }

                val webView = fragment.views.webView
                // Clears the back/forward list before the new load.
                webView.clearHistory()
                webView.loadUrl(url, headers ?: HashMap())
            } catch (e: Exception) {
                // Any exception, including a null app, becomes a short toast instead of a crash.
                val msg = ErrorMessages.describe(fragment.requireActivity(), e)
                Toasts.show(fragment.requireActivity(), msg, Toast.LENGTH_SHORT)
            }
        }
    }

}
