/*
 * Wraps the app's default SharedPreferences in one singleton. It declares typed preference
 * descriptors as fields, each a key with a default, and provides typed getters and setters that
 * read and write through the shared `prefs` instance. `init` must run before any access. It loads
 * the preferences once and registers a listener that reacts to chosen keys by dropping cached
 * typefaces, rescheduling the auto check, resetting the cached theme, evicting the NG image cache,
 * resetting the maru manager or posting a refresh event. Other values, such as the radar flags,
 * the menu URL list, the tablet home decision and the proxy, are recomputed from stored entries on
 * each access.
 */
package jp.lorvavan.a2chMate.prefs

import android.app.ActivityManager
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Typeface
import android.text.TextUtils
import jp.lorvavan.a2chMate.RoidonApp
import o.AutoCheckScheduler
import androidx.preference.PreferenceManager
import o.EventHub
import o.NgImageCache
import o.PrefsStore as PrefKey
import app.ProxySettings as ProxyConfig
import o.ResListOrder
import o.CharsetSniffer

object Prefs {
    /**
     * Set only by `init`. Any getter or setter called earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var prefs: SharedPreferences
    /**
     * Kept in a field because SharedPreferences does not hold a strong reference to registered
     * listeners. Without this field the listener could be garbage collected and stop firing.
     */
    var changeListener: SharedPreferences.OnSharedPreferenceChangeListener? = null
    /**
     * Typeface built by `clearCachedPrefs` from the raw "fontPath" entry. Null means the next call
     * rebuilds it.
     */
    private var fontCache: Typeface? = null
    /**
     * True only when the latest rebuild of `fontCache` from a file succeeded. Each rebuild first
     * resets it to false.
     */
    var fontLoaded = false
    /**
     * Typeface built by `loadFont` from `aaFontPath`. Null forces a rebuild on the next call.
     */
    private var defaultFontCache: Typeface? = null

    /**
     * Called when the AAFontPath entry changes, so the next `loadFont` reads the new path.
     */
    fun clearDefaultTypeface() {
        defaultFontCache = null
    }

    fun clearFontTypeface() {
        fontCache = null
    }

    /**
     * Idempotent thanks to the isInitialized check, so a second call neither reloads preferences
     * nor registers a second listener. The context passed on the first call is captured by the
     * listener and used for every later reschedule and app lookup.
     */
    fun init(context: Context) {
        if (!::prefs.isInitialized) {
            prefs = PreferenceManager.getDefaultSharedPreferences(context)
            changeListener = object : SharedPreferences.OnSharedPreferenceChangeListener {
                override fun onSharedPreferenceChanged(prefs: SharedPreferences, key: String?) {
                    // A null key is ignored entirely.
                    key?.let { k ->
                        when {
                            k == aaFontPath.key -> clearDefaultTypeface()
                            k == reloadBookmarkInterval.key -> {
                                AutoCheckScheduler.scheduleAutoCheck(context)
                            }
                            // The cached theme is cleared before the event is posted, so anything
                            // that redraws on that event builds the theme from the new values.
                            k == themeName.key || k == themeSubName.key -> {
                                RoidonApp.getApp(context).cachedTheme = null
                                // A bare Any() carries no data. It only signals subscribers on the
                                // bus to refresh.
                                EventHub.get().bus.post(Any())
                            }
                            isDisabledKey(k) -> {
                                EventHub.get().bus.post(Any())
                            }
                            k == autoNgImage.key -> {
                                NgImageCache.getInstance().cache.evictAll()
                            }
                            // `fontPath` here is the private getter that returns the raw key
                            // string, not a descriptor.
                            k == fontPath -> {
                                clearFontTypeface()
                                EventHub.get().bus.post(Any())
                            }
                            // The prefix test covers maruEnable, maruUser and maruPass, plus any
                            // other key with that prefix.
                            k.startsWith("maru") -> {
                                RoidonApp.maruManager().reset()
                            }
                        }
                    }
                }
            }
            prefs.registerOnSharedPreferenceChangeListener(changeListener)
        }
    }

    /**
     * Raw key for the font read by `clearCachedPrefs` and `hasFontPath`, which spell out the same
     * literal.
     */
    private val fontPath: String get() = "fontPath"

    // Keys whose change is broadcast as a display refresh
    fun isDisabledKey(key: String): Boolean {
        // `prefKeys` is declared further down the object. It is fully built here because this only
        // runs from the listener, after the object has finished initialising.
        for (s in prefKeys) {
            if (key == s) return true
        }
        return key.startsWith("radarScrollBar")
    }

    @JvmStatic
    val scrollbarVisible = PrefKey.BooleanPref("scrollbarVisible", false)
    @JvmStatic
    val scrollbarLeft = PrefKey.BooleanPref("scrollbarLeft", false)
    @JvmStatic
    val fullScreen = PrefKey.BooleanPref("fullScreen", false)
    @JvmStatic
    val fastScroll = PrefKey.BooleanPref("fastScroll", false)
    @JvmStatic
    val resListOrder = PrefKey.IntPref("resListOrder", ResListOrder.Tree.index)

    @JvmStatic
    val superLongPressCopy = PrefKey.BooleanPref("superLongPressCopy", true)

    @JvmStatic
    val showEmoticon = PrefKey.BooleanPref("showEmoticon", true)

    @JvmStatic
    val showBeIcon = PrefKey.BooleanPref("showBeIcon", true)

    /**
     * A change to this key or to `themeName` clears the cached theme and posts a refresh event.
     */
    @JvmStatic
    val themeSubName = PrefKey.StringPref("themeSubName", "Light Blue")

    @JvmStatic
    val firebaseAnalyticsEnabled = PrefKey.BooleanPref("firebaseAnalyticsEnabled", false)

    @JvmStatic
    val firebaseCrashlyticsEnabled = PrefKey.BooleanPref("firebaseCrashlyticsEnabled", false)

    @JvmStatic
    val personalizedAdsEnabled = PrefKey.BooleanPref("personalizedAdsEnabled", false)

    @JvmStatic
    val s2mToken = PrefKey.StringPref("s2mToken", "")

    /**
     * Private. It is only removed by `clearSession`.
     */
    private val s2mTokenError = PrefKey.BooleanPref("s2mTokenError", false)

    @JvmStatic
    val s2mRemoteAge = PrefKey.LongPref("s2mRemoteAge")

    @JvmStatic
    val s2mLastTime = PrefKey.LongPref("s2mLastTime")

    @JvmStatic
    val s2mLastError = PrefKey.StringPref("s2mLastError", "")

    /**
     * Default is 5 * 1024 * 1024 = 5,242,880.
     */
    @JvmStatic
    val imageDownloadSizeLimit = PrefKey.IntPref("imageDownloadSizeLimit", 5 * 1024 * 1024)

    @JvmStatic
    val stopDownloadUnknownFileSize = PrefKey.BooleanPref("stopDownloadUnknownFileSize", true)

    @JvmStatic
    val copipeNg = PrefKey.BooleanPref("copipeNg", false)

    @JvmStatic
    val copipeNgAR = PrefKey.BooleanPref("copipeNgAR", false)

    @JvmStatic
    val copipeNg2 = PrefKey.BooleanPref("copipeNg2", false)

    @JvmStatic
    val arashiNg = PrefKey.BooleanPref("arashiNg", false)

    @JvmStatic
    val longNg = PrefKey.BooleanPref("longNg", false)

    @JvmStatic
    val longNgCharThreshold = PrefKey.IntPref("longNgCharThreshold", 500)

    @JvmStatic
    val longNgLineThreshold = PrefKey.IntPref("longNgLineThreshold", 20)

    @JvmStatic
    val longNgPreviewLength = PrefKey.IntPref("longNgPreviewLength", 15)

    @JvmStatic
    val poemNg = PrefKey.BooleanPref("poemNg", false)

    /**
     * This key and every key sharing its prefix post a refresh event when changed.
     */
    @JvmStatic
    val radarScrollBar = PrefKey.BooleanPref("radarScrollBar", true)

    @JvmStatic
    val radarScrollBarWidth = PrefKey.IntPref("radarScrollBarWidth", 0)

    @JvmStatic
    val saveSearchHistory = PrefKey.BooleanPref("saveSearchHistory", true)

    @JvmStatic
    val shareNg = PrefKey.BooleanPref("shareNg", false)

    /**
     * Holds the deadline in epoch milliseconds that `isS2mExpired` compares against and
     * `extendS2mExpiry` moves forward.
     */
    private val updateBbsMenuNext = PrefKey.LongPref("updateBbsMenuNext")

    /**
     * The stored key is "AAFontPath". The listener compares against `aaFontPath.key`, so the two
     * match whatever the field is called.
     */
    @JvmStatic
    val aaFontPath = PrefKey.StringPref("AAFontPath", "")

    private val logRefreshByButton = PrefKey.BooleanPref("logRefreshByButton", false)

    @JvmStatic
    val showBeLoginState = PrefKey.BooleanPref("showBeLoginState", false)

    @JvmStatic
    val popupStyle = PrefKey.IntPref("popupStyle", 2)

    /**
     * Read only by `isFontLoaded`.
     */
    private val animation = PrefKey.IntPref("animation", 0)

    @JvmStatic
    val searchUrls1 = PrefKey.StringPref("searchUrls1", "")

    @JvmStatic
    val editTextContextMenuMode2 = PrefKey.IntPref("editTextContextMenuMode2", 1)

    @JvmStatic
    val volumeKeyScroll = PrefKey.BooleanPref("volumeKeyScroll", false)

    @JvmStatic
    val autoDelete = PrefKey.IntPref("autoDelete", 300)

    @JvmStatic
    val checkWithDownload = PrefKey.BooleanPref("checkWithDownload", true)

    @JvmStatic
    val postUseExternal = PrefKey.BooleanPref("postUseExternal", false)

    @JvmStatic
    val toolbarButtonSize = PrefKey.IntPref("toolbarButtonSize", 50)

    @JvmStatic
    val toolbarButtonTextSize = PrefKey.IntPref("toolbarButtonTextSize", 12)

    @JvmStatic
    val inlineImage2 = PrefKey.IntPref("inlineImage2", 2)
    @JvmStatic
    val inlineImageMosaicMode = PrefKey.IntPref("inlineImageMosaicMode", 2)

    @JvmStatic
    val headerMultiLine = PrefKey.BooleanPref("headerMultiLine", false)

    /**
     * A change here reschedules the auto check with the context captured in `init`.
     */
    @JvmStatic
    val reloadBookmarkInterval = PrefKey.IntPref("reloadBookmarkInterval", 0)

    @JvmStatic
    val disableAdBlockOption = PrefKey.BooleanPref("disableAdBlockOption", false)

    @JvmStatic
    val idStyle = PrefKey.IntPref("idStyle", 1)

    @JvmStatic
    val thumbnailSize = PrefKey.IntPref("thumbnailSize", 100)

    @JvmStatic
    val threadTrimEnd = PrefKey.BooleanPref("threadTrimEnd", false)

    @JvmStatic
    val threadTrimBlank = PrefKey.BooleanPref("threadTrimBlank", false)

    @JvmStatic
    val abbrevNanashi = PrefKey.BooleanPref("abbrevNanashi", false)

    @JvmStatic
    val abbrevResTime = PrefKey.BooleanPref("abbrevResTime", false)

    @JvmStatic
    val coloringPopularRes = PrefKey.BooleanPref("coloringPopularRes", false)

    @JvmStatic
    val abbrevTreeAnchor = PrefKey.BooleanPref("abbrevTreeAnchor", false)

    @JvmStatic
    val abbrevSingleId = PrefKey.BooleanPref("abbrevSingleId", false)

    @JvmStatic
    val removeTwitterLink = PrefKey.BooleanPref("removeTwitterLink", true)

    @JvmStatic
    val lineSpacing = PrefKey.IntPref("lineSpacing", 105)

    @JvmStatic
    val gestureLength = PrefKey.IntPref("gestureLength", 100)

    @JvmStatic
    val shareNgFlag = PrefKey.IntPref("shareNgFlag", 0)

    @JvmStatic
    val scrollDateOverlay = PrefKey.BooleanPref("scrollDateOverlay", true)

    @JvmStatic
    val resListAnimation = PrefKey.BooleanPref("resListAnimation", true)

    /**
     * Stored as a Float fraction. The default is 0.85f.
     */
    @JvmStatic
    val scrollAmount = PrefKey.FloatPref("scrollAmount", 0.85f)

    @JvmStatic
    val scrollSpeed = PrefKey.FloatPref("scrollSpeed", 0.4f)

    @JvmStatic
    val be1User = PrefKey.CredentialPref("be1User", "")

    @JvmStatic
    val be1Pass = PrefKey.CredentialPref("be1Pass", "")

    @JvmStatic
    val be2User = PrefKey.CredentialPref("be2User", "")

    @JvmStatic
    val be2Pass = PrefKey.CredentialPref("be2Pass", "")

    @JvmStatic
    val sync2chUser = PrefKey.CredentialPref("sync2chUser", "")

    @JvmStatic
    val sync2chPass = PrefKey.CredentialPref("sync2chPass", "")

    @JvmStatic
    val sync2chEnable = PrefKey.BooleanPref("sync2chEnable", false)

    @JvmStatic
    val sync2chAuto = PrefKey.BooleanPref("sync2chAuto", true)

    @JvmStatic
    val sync2chApi = PrefKey.StringPref("sync2chApi", "")

    @JvmStatic
    val postEditorType = PrefKey.IntPref("postEditorType", 0)

    @JvmStatic
    val show2ndPostButton = PrefKey.BooleanPref("show2ndPostButton", false)

    @JvmStatic
    val autoScrollFps = PrefKey.IntPref("autoScrollFps", 60)

    @JvmStatic
    val autoScrollSpeed = PrefKey.IntPref("autoScrollSpeed", 4)

    @JvmStatic
    val autoScrollController = PrefKey.BooleanPref("autoScrollController", true)

    @JvmStatic
    val imageSizeLimit = PrefKey.IntPref("imageSizeLimit", 700)

    @JvmStatic
    val ngRensaDefault = PrefKey.BooleanPref("ngRensaDefault", false)

    @JvmStatic
    val ngToumeiDefault = PrefKey.BooleanPref("ngToumeiDefault", false)

    @JvmStatic
    val checkOnBoot = PrefKey.BooleanPref("checkOnBoot", false)

    @JvmStatic
    val favoriteNextThread = PrefKey.BooleanPref("favoriteNextThread", true)

    @JvmStatic
    val notifyReply = PrefKey.BooleanPref("notifyReply", true)

    @JvmStatic
    val newTabThread = PrefKey.BooleanPref("newTabThread", false)

    @JvmStatic
    val newTabWeb = PrefKey.BooleanPref("newTabWeb", false)

    @JvmStatic
    val newTabWebRight = PrefKey.BooleanPref("newTabWebRight", false)

    @JvmStatic
    val newTabWebBackground = PrefKey.BooleanPref("newTabWebBackground", false)

    @JvmStatic
    val newTabLocalSearch = PrefKey.BooleanPref("newTabLocalSearch", true)

    @JvmStatic
    val pullToRefreshDistance = PrefKey.IntPref("pullToRefreshDistance", 64)

    @JvmStatic
    val autoSearch = PrefKey.StringPref("autoSearch", "")

    @JvmStatic
    val tabletBackKeyAction = PrefKey.IntPref("tabletBackKeyAction", 0)

    @JvmStatic
    val useResListSearch2 = PrefKey.BooleanPref("useResListSearch2", false)

    @JvmStatic
    val tailingReadAloud = PrefKey.BooleanPref("tailingReadAloud", false)

    @JvmStatic
    val tailingReadAloudSpeed = PrefKey.FloatPref("tailingReadAloudSpeed", 1.0f)

    @JvmStatic
    val tailingReadAloudMaxLength = PrefKey.IntPref("tailingReadAloudMaxLength", 200)

    @JvmStatic
    val searchRecent = PrefKey.StringPref("searchRecent", "")

    @JvmStatic
    val favoriteExcludeList = PrefKey.StringPref("favoriteExcludeList", "")

    @JvmStatic
    val themeName = PrefKey.StringPref("themeName", "day")

    private val screenOrientation = PrefKey.StringPref("screenOrientation", "0")

    @JvmStatic
    val treeIgnoreTemplate = PrefKey.BooleanPref("treeIgnoreTemplate", true)

    /**
     * The value is stored as the string "9999" and exposed as an Int by the descriptor.
     */
    @JvmStatic
    val treeSearchRange = PrefKey.IntFromStringPref("treeSearchRange", "9999")

    @JvmStatic
    val treeSimple = PrefKey.BooleanPref("treeSimple", true)

    @JvmStatic
    val showNextThreadButton = PrefKey.BooleanPref("showNextThreadButton", false)

    @JvmStatic
    val highlightThreadOwner = PrefKey.BooleanPref("highlightThreadOwner", false)

    @JvmStatic
    val imageViewerType = PrefKey.IntPref("imageViewerType", 0)

    /**
     * Changing this evicts every entry from the NG image cache.
     */
    @JvmStatic
    val autoNgImage = PrefKey.BooleanPref("autoNgImage", true)

    @JvmStatic
    val filterPopularThreshold = PrefKey.IntPref("filterPopularThreshold", 3)

    @JvmStatic
    val tabletHomeAlways2Pane = PrefKey.BooleanPref("tabletHomeAlways2Pane", false)

    @JvmStatic
    val tabletTabHeightAuto = PrefKey.BooleanPref("tabletTabHeightAuto", true)

    @JvmStatic
    val postSetMark = PrefKey.BooleanPref("postSetMark", true)

    @JvmStatic
    val collectRated = PrefKey.BooleanPref("collectRated", true)

    @JvmStatic
    val collectNew = PrefKey.BooleanPref("collectNew", true)

    @JvmStatic
    val unreadRatedOnly = PrefKey.BooleanPref("unreadRatedOnly", false)

    @JvmStatic
    val boardUnreadRatedOnly = PrefKey.BooleanPref("boardUnreadRatedOnly", false)

    @JvmStatic
    val removeAuthorFromTitleList = PrefKey.BooleanPref("removeAuthorFromTitleList", true)

    @JvmStatic
    val kakikomiTxtEnable = PrefKey.BooleanPref("kakikomiTxtEnable", false)

    @JvmStatic
    val showRecentTab = PrefKey.BooleanPref("showRecentTab", true)

    @JvmStatic
    val idPositionRight = PrefKey.BooleanPref("idPositionRight", false)

    @JvmStatic
    val idPositionRightShortOnly = PrefKey.BooleanPref("idPositionRightShortOnly", true)

    @JvmStatic
    val enableBoardStat = PrefKey.BooleanPref("enableBoardStat", false)

    private val upgrade10 = PrefKey.StringPref("upgrade10", "")

    @JvmStatic
    val chooseImageFolderEveryTime = PrefKey.BooleanPref("chooseImageFolderEveryTime", true)

    @JvmStatic
    val showCharacterCount = PrefKey.BooleanPref("showCharacterCount", false)

    @JvmStatic
    val saveImage2 = PrefKey.BooleanPref("saveImage2", false)

    @JvmStatic
    val decodeUnprocessedEntity = PrefKey.BooleanPref("decodeUnprocessedEntity", false)

    @JvmStatic
    val postTrimRightText = PrefKey.BooleanPref("postTrimRightText", true)

    @JvmStatic
    val safeMode = PrefKey.BooleanPref("safeMode", false)

    @JvmStatic
    val headerSize = PrefKey.FloatPref("headerSize", 13f)

    @JvmStatic
    val bodySize = PrefKey.FloatPref("bodySize", 15f)

    @JvmStatic
    val threadFlags = PrefKey.IntPref("threadFlags", 2)

    @JvmStatic
    val threadTitleSize = PrefKey.FloatPref("threadTitleSize", 15f)

    @JvmStatic
    val showFavoriteBoardsOnUnreadAndThread = PrefKey.BooleanPref("showFavoriteBoardsOnUnreadAndThread", true)

    private val a5chKakikomi2022 = PrefKey.BooleanPref("a5chKakikomi2022", false)

    @JvmStatic
    val postNotificationAsked = PrefKey.BooleanPref("postNotificationAsked", false)

    @JvmStatic
    val startupDbMaintenanceVersion = PrefKey.IntPref("startupDbMaintenanceVersion", 0)

    @JvmStatic
    val show5chLinkDate = PrefKey.BooleanPref("show5chLinkDate", false)

    private val use5chApi20231006 = PrefKey.BooleanPref("use5chApi20231006", false)

    @JvmStatic
    val enableWebScreenShot = PrefKey.BooleanPref("enableWebScreenShot", false)

    /**
     * These five entries are read in the order fixed by `bbsMenuUrlKeys`.
     */
    private val bbsMenuUrl = PrefKey.StringPref("bbsMenuUrl", "")
    private val bbsMenuUrl1 = PrefKey.StringPref("bbsMenuUrl1", "")
    private val bbsMenuUrl2 = PrefKey.StringPref("bbsMenuUrl2", "")
    private val bbsMenuUrl3 = PrefKey.StringPref("bbsMenuUrl3", "")
    private val bbsMenuUrl4 = PrefKey.StringPref("bbsMenuUrl4", "")

    /**
     * The default is sectioned text: bracketed headers followed by lines of a name and a key token
     * separated by spaces. Some names appear twice in one section with different keys, for example
     * listPageDown with SPACE and with N.
     */
    @JvmStatic
    val shortcutKey = PrefKey.StringPref(
        "shortcutKey",
        "[common]\n" +
            "shortcutHelp   H\n" +
            "find           F\n" +
            "\n" +
            "[list]\n" +
            "listPageDown   RIGHT\n" +
            "listPageUp     LEFT\n" +
            "listSelDown    DOWN\n" +
            "listSelUp      UP\n" +
            "\n" +
            "[list.thread]\n" +
            "\n" +
            "[list.res]\n" +
            "listSelDown    J\n" +
            "listSelUp      K\n" +
            "listPageDown   SPACE\n" +
            "listPageDown   N\n" +
            "listPageUp     SHIFT+SPACE\n" +
            "listPageUp     P\n" +
            "reply          SHIFT+R\n" +
            "edit           R\n" +
            "\n" +
            "[tabletHome]\n" +
            "leftPane       SHIFT+LEFT\n" +
            "rightPane      SHIFT+RIGHT\n" +
            "\n" +
            "[pager]\n" +
            "pagerLeft       ALT+LEFT\n" +
            "pagerRight      ALT+RIGHT\n" +
            ""
    )

    /**
     * The order here is the order of the list that `bbsMenuUrls` returns.
     */
    private val bbsMenuUrlKeys = arrayOf(
        bbsMenuUrl,
        bbsMenuUrl1,
        bbsMenuUrl2,
        bbsMenuUrl3,
        bbsMenuUrl4
    )

    /**
     * Exact keys that post a refresh event. This must stay below the descriptors it reads: in an
     * object's initialiser, a property declared later is still null, and `.key` on it would throw.
     */
    private val prefKeys = arrayOf(
        scrollbarVisible.key,
        scrollbarLeft.key,
        fastScroll.key,
        superLongPressCopy.key,
        showEmoticon.key,
        screenOrientation.key,
        radarScrollBar.key,
        radarScrollBarWidth.key
    )

    /**
     * Together with `maruUser` and `maruPass`, this decides `isMaruActive`.
     */
    @JvmStatic
    val maruEnable = PrefKey.BooleanPref("maruEnable", false)

    private val talkEnable = PrefKey.BooleanPref("talkEnable", false)

    @JvmStatic
    val maruUser = PrefKey.StringPref("maruUser", "")

    @JvmStatic
    val maruPass = PrefKey.StringPref("maruPass", "")

    private val enableCustomTabs = PrefKey.BooleanPref("enableCustomTabs", true)

    // The user-agent type ("0" normal) and the image memory limit switch the start reads
    private val userAgentType = PrefKey.StringPref("userAgentType", "0")

    /**
     * Read through `isMemoryLimitEnabled`.
     */
    private val memoryLimit = PrefKey.BooleanPref("memoryLimit", false)

    /**
     * Hands out the private `userAgentType` descriptor, so callers can pass it to `getString` and
     * `setString`.
     */
    fun connectionModePref(): PrefKey.StringPref = userAgentType

    fun isMemoryLimitEnabled(): Boolean = getBoolean(memoryLimit)

    /**
     * `apply()` updates memory at once and writes to disk in the background. Registered listeners,
     * including the one from `init`, are notified on the main thread.
     */
    @JvmStatic
    fun setBoolean(key: PrefKey.BooleanPref, value: Boolean) {
        prefs.edit()
            .putBoolean(key.key, value)
            .apply()
    }

    @JvmStatic
    fun getString(key: PrefKey.StringPref): String {
        // `!!` relies on the descriptor's default being non-null. A value of another type stored
        // under the key makes `getString` throw ClassCastException.
        return prefs.getString(key.key, key.defaultValue)!!
    }

    @JvmStatic
    fun setString(key: PrefKey.StringPref, value: String) {
        prefs.edit()
            .putString(key.key, value)
            .apply()
    }

    /**
     * One edit stores the new token and removes the error flag and remote age together. Readers
     * never see the new token next to stale error state.
     */
    fun clearSession(session: String) {
        prefs.edit()
            .putString(s2mToken.key, session)
            .remove(s2mTokenError.key)
            .remove(s2mRemoteAge.key)
            .apply()
    }

    /**
     * Empty, including the empty default, counts as no token.
     */
    fun hasS2mToken(): Boolean {
        return getString(s2mToken) .isNotEmpty()
    }

    /**
     * Expired once the current time passes the stored deadline. For example, after an extension at
     * time T it is expired from T + 86,400,000 ms onwards.
     */
    fun isS2mExpired(): Boolean {
        val now = System.currentTimeMillis()
        return now > getLong(updateBbsMenuNext)
    }

    /**
     * 86400 * 1000 = 86,400,000 ms, one day. That fits in Int before it is added to the Long
     * `now`.
     */
    fun extendS2mExpiry() {
        val now = System.currentTimeMillis()
        setLong(
            updateBbsMenuNext,
            now + 86400 * 1000
        )
    }

    /**
     * The typed getters fall back to the descriptor's default when the key is absent. A value
     * stored under the key with another type makes them throw ClassCastException.
     */
    fun getFloat(key: PrefKey.FloatPref): Float {
        return prefs.getFloat(key.key, key.defaultValue)
    }

    fun getBoolean(key: PrefKey.BooleanPref): Boolean {
        return prefs.getBoolean(key.key, key.defaultValue)
    }

    fun getInt(key: PrefKey.IntPref): Int {
        return prefs.getInt(key.key, key.defaultValue)
    }

    fun getLong(key: PrefKey.LongPref): Long {
        return prefs.getLong(key.key, key.defaultValue)
    }

    fun setInt(key: PrefKey.IntPref, value: Int) {
        prefs.edit()
            .putInt(key.key, value)
            .apply()
    }

    fun setLong(key: PrefKey.LongPref, value: Long) {
        prefs.edit()
            .putLong(key.key, value)
            .apply()
    }

    fun setFloat(key: PrefKey.FloatPref, value: Float) {
        prefs.edit()
            .putFloat(key.key, value)
            .apply()
    }

    /**
     * Packs six stored switches into one bit mask, each switch defaulting to true. With nothing
     * stored the result is 1+2+4+8+16+32 = 63. With only image (2) and NG word (16) turned off it
     * is 63-2-16 = 45. Every key read here starts with "radarScrollBar", so changing any of them
     * also posts a refresh event.
     */
    fun getRadarScrollBarFlags(): Int {
        var flags = 0
        if (prefs.getBoolean("radarScrollBarPopularRes", true)) {
            flags = flags or 1
        }
        if (prefs.getBoolean("radarScrollBarImage", true)) {
            flags = flags or 2
        }
        if (prefs.getBoolean("radarScrollBarThreadUrl", true)) {
            flags = flags or 4
        }
        if (prefs.getBoolean("radarScrollBarOtherUrl", true)) {
            flags = flags or 8
        }
        if (prefs.getBoolean("radarScrollBarNgWord", true)) {
            flags = flags or 16
        }
        if (prefs.getBoolean("radarScrollBarSpeed", true)) {
            flags = flags or 32
        }
        return flags
    }

    fun isEnableCustomTabs(): Boolean {
        return getBoolean(enableCustomTabs)
    }

    // A bare file name is taken from the font folder of the app's storage directory (as Prefs.java and the font picker)
    private fun resolveFontPath(path: String?): String? {
        // Null or empty input is returned unchanged. `loadFont` then falls back to the bundled
        // asset.
        if (TextUtils.isEmpty(path)) {
            return path
        }
        // Any path containing a slash is used as given. A bare name such as "x.ttf" becomes
        // "<rootPath>/font/x.ttf".
        if (path!!.contains("/")) {
            return path
        }
        val appDir = RoidonApp.getAppStorage().rootPath
        return "$appDir/font/$path"
    }

    /**
     * Builds the typeface lazily and keeps it until `clearDefaultTypeface`. An empty `aaFontPath`
     * uses the bundled asset "mona.otf". Any exception, for example a missing or unreadable file,
     * caches Typeface.DEFAULT, so the file is not retried until the key changes.
     */
    fun loadFont(context: Context): Typeface {
        if (defaultFontCache == null) {
            defaultFontCache = try {
                var fontPath: String? = resolveFontPath(getString(aaFontPath))
                if (TextUtils.isEmpty(fontPath)) {
                    Typeface.createFromAsset(context.assets, "mona.otf")
                } else Typeface.createFromFile(fontPath)
            } catch (e: Exception) {
                Typeface.DEFAULT
            }
        }
        // The elvis only matters if another thread clears the cache between the assignment and
        // this read.
        return defaultFontCache ?: Typeface.DEFAULT
    }

    /**
     * Builds and caches a typeface from the raw "fontPath" entry. With no entry the resolved path
     * is null and `createFromFile` throws. The catch then stores Typeface.DEFAULT and leaves
     * `fontLoaded` false until the cache is cleared again.
     */
    fun clearCachedPrefs(): Typeface {
        if (fontCache == null) {
            // Reset before the attempt, so a failed rebuild leaves it false rather than keeping an
            // earlier success.
            fontLoaded = false
            fontCache = try {
                val fontPath = resolveFontPath(prefs.getString("fontPath", null))
                Typeface.createFromFile(fontPath).also {
                    fontLoaded = true
                }
            } catch (e: Exception) {
                Typeface.DEFAULT
            }
        }
        return fontCache ?: Typeface.DEFAULT
    }

    /**
     * True whenever the stored `animation` Int is zero or more, including its default of 0.
     */
    val isFontLoaded: Boolean
        get() = getInt(animation) >= 0

    /**
     * True for any non-empty stored path, whether or not the file exists.
     */
    val hasFontPath: Boolean
        get() {
            val fontPath = prefs.getString("fontPath", "")
            return !TextUtils.isEmpty(fontPath)
        }

    /**
     * Skips the edit when the flag is already false, so nothing is written or scheduled.
     */
    fun disableLogRefresh() {
        val k = logRefreshByButton
        if (getBoolean(k)) {
            prefs.edit()
                .putBoolean(k.key, false)
                .apply()
        }
    }

    /**
     * Maps the stored `screenOrientation` string: "1" to 1, "2" to 0, "3" to 10, and anything
     * else, including the default "0", to -1.
     */
    val textSizeLevel: Int
        get() =
            when (getString(screenOrientation)) {
                "1" -> {
                    1
                }
                "2" -> { 0 }
                "3" -> { 10 }
                else -> {
                    -1
                }
            }

    /**
     * Decides once from the device and stores the result under "enableTabletHome2". Every later
     * call only reads it, and a value the user has saved is never recomputed.
     */
    fun isTabletHomeEnabled(context: Context): Boolean {
        if (!prefs.contains("enableTabletHome2")) {
            val m = context.resources.displayMetrics
            // Compares the shorter side in density-independent pixels. For example, 1200x1920 at
            // density 2 gives 600 > 550, which counts as large. 1080x2400 at density 2.75 gives
            // about 392.7, which does not.
            var largeScreen = Math.min(m.widthPixels, m.heightPixels) / m.density > 550
            if (largeScreen) {
                val am =
                    context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                if (am.largeMemoryClass <= 256) {
                    // 低スペック端末ではOFFにしておく
                    largeScreen = false
                }
            }
            // Saving the decision makes it stable across launches, even if the display or memory
            // reading differs later.
            prefs.edit()
                .putBoolean("enableTabletHome2", largeScreen)
                .apply()
            return largeScreen
        }
        return prefs.getBoolean("enableTabletHome2", false)
    }

    /**
     * Requires all three: the enable switch on, a user name that is non-empty after trim, and a
     * password that is non-empty after trim. A whitespace-only value counts as empty.
     */
    val isMaruActive: Boolean
        get() {
            if (Prefs.getBoolean(Prefs.maruEnable)) {
                val user = Prefs.getString(Prefs.maruUser).trim()
                if (!TextUtils.isEmpty(user)) {
                    val pass = Prefs.getString(Prefs.maruPass).trim()
                    return !TextUtils.isEmpty(pass)
                }
            }
            return false
        }

    /**
     * Null when "proxyEnable" is false. Otherwise returns whatever `ProxyConfig.parse` returns for
     * the raw "proxy" string, which may be null.
     */
    val proxy: ProxyConfig?
        get() {
            if (prefs.getBoolean("proxyEnable", false)) {
                return ProxyConfig.parse(prefs.getString("proxy", null))
            }
            return null
        }

    /**
     * Each call wraps a new editor. Nothing is saved until the caller applies or commits it
     * through `editor`.
     */
    fun createEditor(): PrefsEditor {
        val editor = prefs.edit()
        return PrefsEditor(editor)
    }

    /**
     * Skips empty entries and passes each remaining value through `CharsetSniffer.firstToken`. The
     * list holds zero to five URLs in `bbsMenuUrlKeys` order.
     */
    val bbsMenuUrls: List<String>
        get() {
            val list: MutableList<String> =
                ArrayList()
            for (key in bbsMenuUrlKeys) {
                val value = getString(key)
                if (!TextUtils.isEmpty(value)) {
                    val url = CharsetSniffer.firstToken(value)
                    list.add(url)
                }
            }
            return list
        }

    /**
     * Only holds the editor; it adds no behaviour of its own.
     */
    class PrefsEditor(val editor: SharedPreferences.Editor)
}
