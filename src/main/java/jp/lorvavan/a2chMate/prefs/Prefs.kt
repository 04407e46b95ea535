package jp.lorvavan.a2chMate.prefs

import android.app.ActivityManager
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Typeface
import android.text.TextUtils
import jp.lorvavan.a2chMate.RoidonApp
import common.BookmarkReloader
import common.DefaultPreferences
import common.EventHub
import common.NgImageCache
import common.PrefKey
import app.ProxySettings as ProxyConfig
import common.ResListOrder
import common.UrlUtils

/**
 * Process-wide holder for preference keys and accessors. init() must run before any getter or
 * setter, because touching the lateinit prefs earlier throws UninitializedPropertyAccessException.
 */
object Prefs {
    lateinit var prefs: SharedPreferences
    var changeListener: SharedPreferences.OnSharedPreferenceChangeListener? = null
    private var fontCache: Typeface? = null
    var fontLoaded = false
    private var defaultFontCache: Typeface? = null

    fun clearDefaultTypeface() {
        defaultFontCache = null
    }

    fun clearFontTypeface() {
        fontCache = null
    }

    fun init(context: Context) {
        // Repeated calls are no-ops, so the listener is registered only once. SharedPreferences
        // keeps listeners only weakly, so changeListener is held in a field to keep it from being
        // collected.
        if (!::prefs.isInitialized) {
            prefs = DefaultPreferences.get(context)
            // The listener keeps the context from the first init() for as long as the process
            // lives, and uses it for rescheduling and theme reset.
            changeListener = object : SharedPreferences.OnSharedPreferenceChangeListener {
                override fun onSharedPreferenceChanged(prefs: SharedPreferences, key: String?) {
                    // A null key arrives when the whole file is cleared. That case is ignored
                    // rather than treated as a change to every key.
                    key?.let { k ->
                        when {
                            k == aaFontPath.key -> clearDefaultTypeface()
                            k == reloadBookmarkInterval.key -> {
                                BookmarkReloader.schedule(context)
                            }
                            k == themeName.key || k == themeSubName.key -> {
                                // The cached theme is dropped before the event is posted, so
                                // receivers rebuild with the new theme instead of the stale one.
                                RoidonApp.getApp(context).cachedTheme = null
                                EventHub.get().bus.post(Any())
                            }
                            isDisabledKey(k) -> {
                                EventHub.get().bus.post(Any())
                            }
                            k == autoNgImage.key -> {
                                NgImageCache.getInstance().cache.evictAll()
                            }
                            // This is the bare "fontPath" literal with no PrefKey.
                            // clearCachedPrefs and hasFontPath read the same literal, so all three
                            // must stay in step.
                            k == fontPath -> {
                                clearFontTypeface()
                                EventHub.get().bus.post(Any())
                            }
                            // Matches maruEnable, maruUser, maruPass and any other key starting
                            // with "maru".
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

    private val fontPath: String get() = "fontPath"

    // Keys whose change is broadcast as a display refresh
    fun isDisabledKey(key: String): Boolean {
        // A linear scan over eight keys. Any key starting with "radarScrollBar" also matches
        // below, which covers the getRadarScrollBarFlags keys that have no PrefKey.
        for (s in prefKeys) {
            if (key == s) return true
        }
        return key.startsWith("radarScrollBar")
    }

    @JvmStatic
    val scrollbarVisible = PrefKey.BoolKey("scrollbarVisible", false)
    @JvmStatic
    val scrollbarLeft = PrefKey.BoolKey("scrollbarLeft", false)
    @JvmStatic
    val fullScreen = PrefKey.BoolKey("fullScreen", false)
    @JvmStatic
    val fastScroll = PrefKey.BoolKey("fastScroll", false)
    @JvmStatic
    val resListOrder = PrefKey.IntKey("resListOrder", ResListOrder.Tree.index)

    @JvmStatic
    val superLongPressCopy = PrefKey.BoolKey("superLongPressCopy", true)

    @JvmStatic
    val showEmoticon = PrefKey.BoolKey("showEmoticon", true)

    @JvmStatic
    val showBeIcon = PrefKey.BoolKey("showBeIcon", true)

    @JvmStatic
    val themeSubName = PrefKey.StringKey("themeSubName", "Light Blue")

    @JvmStatic
    val firebaseAnalyticsEnabled = PrefKey.BoolKey("firebaseAnalyticsEnabled", false)

    @JvmStatic
    val firebaseCrashlyticsEnabled = PrefKey.BoolKey("firebaseCrashlyticsEnabled", false)

    @JvmStatic
    val personalizedAdsEnabled = PrefKey.BoolKey("personalizedAdsEnabled", false)

    @JvmStatic
    val s2mToken = PrefKey.StringKey("s2mToken", "")

    private val s2mTokenError = PrefKey.BoolKey("s2mTokenError", false)

    @JvmStatic
    val s2mRemoteAge = PrefKey.LongKey("s2mRemoteAge")

    @JvmStatic
    val s2mLastTime = PrefKey.LongKey("s2mLastTime")

    @JvmStatic
    val s2mLastError = PrefKey.StringKey("s2mLastError", "")

    /**
     * 5 * 1024 * 1024 = 5,242,880.
     */
    @JvmStatic
    val imageDownloadSizeLimit = PrefKey.IntKey("imageDownloadSizeLimit", 5 * 1024 * 1024)

    @JvmStatic
    val stopDownloadUnknownFileSize = PrefKey.BoolKey("stopDownloadUnknownFileSize", true)

    @JvmStatic
    val copipeNg = PrefKey.BoolKey("copipeNg", false)

    @JvmStatic
    val copipeNgAR = PrefKey.BoolKey("copipeNgAR", false)

    @JvmStatic
    val copipeNg2 = PrefKey.BoolKey("copipeNg2", false)

    @JvmStatic
    val arashiNg = PrefKey.BoolKey("arashiNg", false)

    @JvmStatic
    val longNg = PrefKey.BoolKey("longNg", false)

    @JvmStatic
    val longNgCharThreshold = PrefKey.IntKey("longNgCharThreshold", 500)

    @JvmStatic
    val longNgLineThreshold = PrefKey.IntKey("longNgLineThreshold", 20)

    @JvmStatic
    val longNgPreviewLength = PrefKey.IntKey("longNgPreviewLength", 15)

    @JvmStatic
    val poemNg = PrefKey.BoolKey("poemNg", false)

    @JvmStatic
    val radarScrollBar = PrefKey.BoolKey("radarScrollBar", true)

    @JvmStatic
    val radarScrollBarWidth = PrefKey.IntKey("radarScrollBarWidth", 0)

    @JvmStatic
    val saveSearchHistory = PrefKey.BoolKey("saveSearchHistory", true)

    @JvmStatic
    val shareNg = PrefKey.BoolKey("shareNg", false)

    private val updateBbsMenuNext = PrefKey.LongKey("updateBbsMenuNext")

    /**
     * The stored key is "AAFontPath", not the property name. The listener compares against
     * aaFontPath.key, so renaming the property is harmless but changing the string orphans stored
     * values.
     */
    @JvmStatic
    val aaFontPath = PrefKey.StringKey("AAFontPath", "")

    private val logRefreshByButton = PrefKey.BoolKey("logRefreshByButton", false)

    @JvmStatic
    val showBeLoginState = PrefKey.BoolKey("showBeLoginState", false)

    @JvmStatic
    val popupStyle = PrefKey.IntKey("popupStyle", 2)

    private val animation = PrefKey.IntKey("animation", 0)

    @JvmStatic
    val searchUrls1 = PrefKey.StringKey("searchUrls1", "")

    @JvmStatic
    val editTextContextMenuMode2 = PrefKey.IntKey("editTextContextMenuMode2", 1)

    @JvmStatic
    val volumeKeyScroll = PrefKey.BoolKey("volumeKeyScroll", false)

    @JvmStatic
    val autoDelete = PrefKey.IntKey("autoDelete", 300)

    @JvmStatic
    val checkWithDownload = PrefKey.BoolKey("checkWithDownload", true)

    @JvmStatic
    val postUseExternal = PrefKey.BoolKey("postUseExternal", false)

    @JvmStatic
    val toolbarButtonSize = PrefKey.IntKey("toolbarButtonSize", 50)

    @JvmStatic
    val toolbarButtonTextSize = PrefKey.IntKey("toolbarButtonTextSize", 12)

    @JvmStatic
    val inlineImage2 = PrefKey.IntKey("inlineImage2", 2)
    @JvmStatic
    val inlineImageMosaicMode = PrefKey.IntKey("inlineImageMosaicMode", 2)

    @JvmStatic
    val headerMultiLine = PrefKey.BoolKey("headerMultiLine", false)

    @JvmStatic
    val reloadBookmarkInterval = PrefKey.IntKey("reloadBookmarkInterval", 0)

    @JvmStatic
    val disableAdBlockOption = PrefKey.BoolKey("disableAdBlockOption", false)

    @JvmStatic
    val idStyle = PrefKey.IntKey("idStyle", 1)

    @JvmStatic
    val thumbnailSize = PrefKey.IntKey("thumbnailSize", 100)

    @JvmStatic
    val threadTrimEnd = PrefKey.BoolKey("threadTrimEnd", false)

    @JvmStatic
    val threadTrimBlank = PrefKey.BoolKey("threadTrimBlank", false)

    @JvmStatic
    val abbrevNanashi = PrefKey.BoolKey("abbrevNanashi", false)

    @JvmStatic
    val abbrevResTime = PrefKey.BoolKey("abbrevResTime", false)

    @JvmStatic
    val coloringPopularRes = PrefKey.BoolKey("coloringPopularRes", false)

    @JvmStatic
    val abbrevTreeAnchor = PrefKey.BoolKey("abbrevTreeAnchor", false)

    @JvmStatic
    val abbrevSingleId = PrefKey.BoolKey("abbrevSingleId", false)

    @JvmStatic
    val removeTwitterLink = PrefKey.BoolKey("removeTwitterLink", true)

    @JvmStatic
    val lineSpacing = PrefKey.IntKey("lineSpacing", 105)

    @JvmStatic
    val gestureLength = PrefKey.IntKey("gestureLength", 100)

    @JvmStatic
    val shareNgFlag = PrefKey.IntKey("shareNgFlag", 0)

    @JvmStatic
    val scrollDateOverlay = PrefKey.BoolKey("scrollDateOverlay", true)

    @JvmStatic
    val resListAnimation = PrefKey.BoolKey("resListAnimation", true)

    @JvmStatic
    val scrollAmount = PrefKey.FloatKey("scrollAmount", 0.85f)

    @JvmStatic
    val scrollSpeed = PrefKey.FloatKey("scrollSpeed", 0.4f)

    @JvmStatic
    val be1User = PrefKey.CredentialKey("be1User", "")

    @JvmStatic
    val be1Pass = PrefKey.CredentialKey("be1Pass", "")

    @JvmStatic
    val be2User = PrefKey.CredentialKey("be2User", "")

    @JvmStatic
    val be2Pass = PrefKey.CredentialKey("be2Pass", "")

    @JvmStatic
    val sync2chUser = PrefKey.CredentialKey("sync2chUser", "")

    @JvmStatic
    val sync2chPass = PrefKey.CredentialKey("sync2chPass", "")

    @JvmStatic
    val sync2chEnable = PrefKey.BoolKey("sync2chEnable", false)

    @JvmStatic
    val sync2chAuto = PrefKey.BoolKey("sync2chAuto", true)

    @JvmStatic
    val sync2chApi = PrefKey.StringKey("sync2chApi", "")

    @JvmStatic
    val postEditorType = PrefKey.IntKey("postEditorType", 0)

    @JvmStatic
    val show2ndPostButton = PrefKey.BoolKey("show2ndPostButton", false)

    @JvmStatic
    val autoScrollFps = PrefKey.IntKey("autoScrollFps", 60)

    @JvmStatic
    val autoScrollSpeed = PrefKey.IntKey("autoScrollSpeed", 4)

    @JvmStatic
    val autoScrollController = PrefKey.BoolKey("autoScrollController", true)

    @JvmStatic
    val imageSizeLimit = PrefKey.IntKey("imageSizeLimit", 700)

    @JvmStatic
    val ngRensaDefault = PrefKey.BoolKey("ngRensaDefault", false)

    @JvmStatic
    val ngToumeiDefault = PrefKey.BoolKey("ngToumeiDefault", false)

    @JvmStatic
    val checkOnBoot = PrefKey.BoolKey("checkOnBoot", false)

    @JvmStatic
    val favoriteNextThread = PrefKey.BoolKey("favoriteNextThread", true)

    @JvmStatic
    val notifyReply = PrefKey.BoolKey("notifyReply", true)

    @JvmStatic
    val newTabThread = PrefKey.BoolKey("newTabThread", false)

    @JvmStatic
    val newTabWeb = PrefKey.BoolKey("newTabWeb", false)

    @JvmStatic
    val newTabWebRight = PrefKey.BoolKey("newTabWebRight", false)

    @JvmStatic
    val newTabWebBackground = PrefKey.BoolKey("newTabWebBackground", false)

    @JvmStatic
    val newTabLocalSearch = PrefKey.BoolKey("newTabLocalSearch", true)

    @JvmStatic
    val pullToRefreshDistance = PrefKey.IntKey("pullToRefreshDistance", 64)

    @JvmStatic
    val autoSearch = PrefKey.StringKey("autoSearch", "")

    @JvmStatic
    val tabletBackKeyAction = PrefKey.IntKey("tabletBackKeyAction", 0)

    @JvmStatic
    val useResListSearch2 = PrefKey.BoolKey("useResListSearch2", false)

    @JvmStatic
    val tailingReadAloud = PrefKey.BoolKey("tailingReadAloud", false)

    @JvmStatic
    val tailingReadAloudSpeed = PrefKey.FloatKey("tailingReadAloudSpeed", 1.0f)

    @JvmStatic
    val tailingReadAloudMaxLength = PrefKey.IntKey("tailingReadAloudMaxLength", 200)

    @JvmStatic
    val searchRecent = PrefKey.StringKey("searchRecent", "")

    @JvmStatic
    val favoriteExcludeList = PrefKey.StringKey("favoriteExcludeList", "")

    @JvmStatic
    val themeName = PrefKey.StringKey("themeName", "day")

    private val screenOrientation = PrefKey.StringKey("screenOrientation", "0")

    @JvmStatic
    val treeIgnoreTemplate = PrefKey.BoolKey("treeIgnoreTemplate", true)

    @JvmStatic
    val treeSearchRange = PrefKey.NumberStringKey("treeSearchRange", "9999")

    @JvmStatic
    val treeSimple = PrefKey.BoolKey("treeSimple", true)

    @JvmStatic
    val showNextThreadButton = PrefKey.BoolKey("showNextThreadButton", false)

    @JvmStatic
    val highlightThreadOwner = PrefKey.BoolKey("highlightThreadOwner", false)

    @JvmStatic
    val imageViewerType = PrefKey.IntKey("imageViewerType", 0)

    @JvmStatic
    val autoNgImage = PrefKey.BoolKey("autoNgImage", true)

    @JvmStatic
    val filterPopularThreshold = PrefKey.IntKey("filterPopularThreshold", 3)

    @JvmStatic
    val tabletHomeAlways2Pane = PrefKey.BoolKey("tabletHomeAlways2Pane", false)

    @JvmStatic
    val tabletTabHeightAuto = PrefKey.BoolKey("tabletTabHeightAuto", true)

    @JvmStatic
    val postSetMark = PrefKey.BoolKey("postSetMark", true)

    @JvmStatic
    val collectRated = PrefKey.BoolKey("collectRated", true)

    @JvmStatic
    val collectNew = PrefKey.BoolKey("collectNew", true)

    @JvmStatic
    val unreadRatedOnly = PrefKey.BoolKey("unreadRatedOnly", false)

    @JvmStatic
    val boardUnreadRatedOnly = PrefKey.BoolKey("boardUnreadRatedOnly", false)

    @JvmStatic
    val removeAuthorFromTitleList = PrefKey.BoolKey("removeAuthorFromTitleList", true)

    @JvmStatic
    val kakikomiTxtEnable = PrefKey.BoolKey("kakikomiTxtEnable", false)

    @JvmStatic
    val showRecentTab = PrefKey.BoolKey("showRecentTab", true)

    @JvmStatic
    val idPositionRight = PrefKey.BoolKey("idPositionRight", false)

    @JvmStatic
    val idPositionRightShortOnly = PrefKey.BoolKey("idPositionRightShortOnly", true)

    @JvmStatic
    val enableBoardStat = PrefKey.BoolKey("enableBoardStat", false)

    private val upgrade10 = PrefKey.StringKey("upgrade10", "")

    @JvmStatic
    val chooseImageFolderEveryTime = PrefKey.BoolKey("chooseImageFolderEveryTime", true)

    @JvmStatic
    val showCharacterCount = PrefKey.BoolKey("showCharacterCount", false)

    @JvmStatic
    val saveImage2 = PrefKey.BoolKey("saveImage2", false)

    @JvmStatic
    val decodeUnprocessedEntity = PrefKey.BoolKey("decodeUnprocessedEntity", false)

    @JvmStatic
    val postTrimRightText = PrefKey.BoolKey("postTrimRightText", true)

    @JvmStatic
    val safeMode = PrefKey.BoolKey("safeMode", false)

    @JvmStatic
    val headerSize = PrefKey.FloatKey("headerSize", 13f)

    @JvmStatic
    val bodySize = PrefKey.FloatKey("bodySize", 15f)

    @JvmStatic
    val threadFlags = PrefKey.IntKey("threadFlags", 2)

    @JvmStatic
    val threadTitleSize = PrefKey.FloatKey("threadTitleSize", 15f)

    @JvmStatic
    val showFavoriteBoardsOnUnreadAndThread = PrefKey.BoolKey("showFavoriteBoardsOnUnreadAndThread", true)

    private val a5chKakikomi2022 = PrefKey.BoolKey("a5chKakikomi2022", false)

    @JvmStatic
    val postNotificationAsked = PrefKey.BoolKey("postNotificationAsked", false)

    @JvmStatic
    val startupDbMaintenanceVersion = PrefKey.IntKey("startupDbMaintenanceVersion", 0)

    @JvmStatic
    val show5chLinkDate = PrefKey.BoolKey("show5chLinkDate", false)

    private val use5chApi20231006 = PrefKey.BoolKey("use5chApi20231006", false)

    @JvmStatic
    val enableWebScreenShot = PrefKey.BoolKey("enableWebScreenShot", false)

    private val bbsMenuUrl = PrefKey.StringKey("bbsMenuUrl", "")
    private val bbsMenuUrl1 = PrefKey.StringKey("bbsMenuUrl1", "")
    private val bbsMenuUrl2 = PrefKey.StringKey("bbsMenuUrl2", "")
    private val bbsMenuUrl3 = PrefKey.StringKey("bbsMenuUrl3", "")
    private val bbsMenuUrl4 = PrefKey.StringKey("bbsMenuUrl4", "")

    /**
     * Each [section] lists an action name followed by a key chord. An action may appear more than
     * once to bind several keys, for example listPageDown on SPACE and N.
     */
    @JvmStatic
    val shortcutKey = PrefKey.StringKey(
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
     * The same declaration-order rule applies here. The order of this array is also the order of
     * bbsMenuUrls.
     */
    private val bbsMenuUrlKeys = arrayOf(
        bbsMenuUrl,
        bbsMenuUrl1,
        bbsMenuUrl2,
        bbsMenuUrl3,
        bbsMenuUrl4
    )

    /**
     * Object properties initialise in textual order, so every key listed here must be declared
     * above this array. A key declared below would still be null when the array is built.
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

    @JvmStatic
    val maruEnable = PrefKey.BoolKey("maruEnable", false)

    private val talkEnable = PrefKey.BoolKey("talkEnable", false)

    @JvmStatic
    val maruUser = PrefKey.StringKey("maruUser", "")

    @JvmStatic
    val maruPass = PrefKey.StringKey("maruPass", "")

    private val enableCustomTabs = PrefKey.BoolKey("enableCustomTabs", true)

    /**
     * apply() updates the in-memory map at once and writes to disk asynchronously. Readers in this
     * process see the value immediately.
     */
    @JvmStatic
    fun setBoolean(key: PrefKey.BoolKey, value: Boolean) {
        prefs.edit()
            .putBoolean(key.key, value)
            .apply()
    }

    @JvmStatic
    fun getString(key: PrefKey.StringKey): String {
        // When the key is absent the default is returned, so !! fails only if the default itself
        // is null. A value stored under another type throws ClassCastException.
        return prefs.getString(key.key, key.defaultValue)!!
    }

    @JvmStatic
    fun setString(key: PrefKey.StringKey, value: String) {
        prefs.edit()
            .putString(key.key, value)
            .apply()
    }

    /**
     * All three changes go in one editor, so other readers never see the new token next to a stale
     * error flag or remote age.
     */
    fun clearSession(session: String) {
        prefs.edit()
            .putString(s2mToken.key, session)
            .remove(s2mTokenError.key)
            .remove(s2mRemoteAge.key)
            .apply()
    }

    fun hasS2mToken(): Boolean {
        return getString(s2mToken) .isNotEmpty()
    }

    fun isS2mExpired(): Boolean {
        val now = System.currentTimeMillis()
        // Expired means the current time is past the stored deadline that extendS2mExpiry writes.
        return now > getLong(updateBbsMenuNext)
    }

    fun extendS2mExpiry() {
        val now = System.currentTimeMillis()
        // 86400 * 1000 = 86,400,000 ms (24 hours). This stays within Int range and is widened to
        // Long when added to now.
        setLong(
            updateBbsMenuNext,
            now + 86400 * 1000
        )
    }

    fun getFloat(key: PrefKey.FloatKey): Float {
        return prefs.getFloat(key.key, key.defaultValue)
    }

    fun getBoolean(key: PrefKey.BoolKey): Boolean {
        return prefs.getBoolean(key.key, key.defaultValue)
    }

    fun getInt(key: PrefKey.IntKey): Int {
        return prefs.getInt(key.key, key.defaultValue)
    }

    fun getLong(key: PrefKey.LongKey): Long {
        return prefs.getLong(key.key, key.defaultValue)
    }

    fun setInt(key: PrefKey.IntKey, value: Int) {
        prefs.edit()
            .putInt(key.key, value)
            .apply()
    }

    fun setLong(key: PrefKey.LongKey, value: Long) {
        prefs.edit()
            .putLong(key.key, value)
            .apply()
    }

    fun setFloat(key: PrefKey.FloatKey, value: Float) {
        prefs.edit()
            .putFloat(key.key, value)
            .apply()
    }

    /**
     * Bit layout: 1 popular res, 2 image, 4 thread URL, 8 other URL, 16 NG word, 32 speed. Every
     * key defaults to true, so a fresh install returns 63. With only image and NG word on, the
     * result is 2 or 16 = 18.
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

    // A bare file name is taken relative to the app's storage directory
    private fun resolveFontPath(path: String?): String? {
        if (TextUtils.isEmpty(path)) {
            return path
        }
        if (path!!.contains("/")) {
            return path
        }
        val appDir = RoidonApp.storage().baseDir().toString()
        return "$appDir/$path"
    }

    /**
     * The result is cached until the listener clears it on an aaFontPath change. An empty setting
     * uses the bundled mona.otf asset.
     */
    fun loadFont(context: Context): Typeface {
        if (defaultFontCache == null) {
            defaultFontCache = try {
                var fontPath: String? = resolveFontPath(getString(aaFontPath))
                if (TextUtils.isEmpty(fontPath)) {
                    Typeface.createFromAsset(context.assets, "mona.otf")
                } else Typeface.createFromFile(fontPath)
            } catch (e: Exception) {
                // The fallback is cached too, so a missing or unreadable file is not retried until
                // the cache is cleared.
                Typeface.DEFAULT
            }
        }
        return defaultFontCache ?: Typeface.DEFAULT
    }

    /**
     * Loads the font named by the "fontPath" key. The result is cached until the listener clears
     * it on a change to that key.
     */
    fun clearCachedPrefs(): Typeface {
        if (fontCache == null) {
            // The flag is reset before the attempt, so it ends up true only when createFromFile
            // returns without throwing.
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
     * Reads the animation setting: true unless the stored value is negative. The default 0 gives
     * true.
     */
    val isFontLoaded: Boolean
        get() = getInt(animation) >= 0

    val hasFontPath: Boolean
        get() {
            val fontPath = prefs.getString("fontPath", "")
            return !TextUtils.isEmpty(fontPath)
        }

    fun disableLogRefresh() {
        val k = logRefreshByButton
        // Writes only when the flag is currently true, so an already-false value causes no edit.
        if (getBoolean(k)) {
            prefs.edit()
                .putBoolean(k.key, false)
                .apply()
        }
    }

    /**
     * Maps the screenOrientation string to a level: "1" → 1, "2" → 0, "3" → 10. Anything else,
     * including the default "0", gives -1.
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

    fun isTabletHomeEnabled(context: Context): Boolean {
        // Only the first call decides and persists the value. Later calls return the stored value,
        // which the user may have changed since.
        if (!prefs.contains("enableTabletHome2")) {
            val m = context.resources.displayMetrics
            // The smaller screen side is measured in dp. For example, 1600×2560 px at density 2.0
            // is 800 dp, which counts as large.
            var largeScreen = Math.min(m.widthPixels, m.heightPixels) / m.density > 550
            if (largeScreen) {
                val am =
                    context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                // largeMemoryClass is in megabytes.
                if (am.largeMemoryClass <= 256) {
                    // 低スペック端末ではOFFにしておく
                    largeScreen = false
                }
            }
            prefs.edit()
                .putBoolean("enableTabletHome2", largeScreen)
                .apply()
            return largeScreen
        }
        return prefs.getBoolean("enableTabletHome2", false)
    }

    /**
     * Requires the enable flag plus a user and a password. Both are trimmed first, so
     * whitespace-only values count as empty.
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

    val proxy: ProxyConfig?
        get() {
            // Returns null whenever proxyEnable is off, regardless of what "proxy" holds.
            // Otherwise the stored string, possibly null, goes to ProxyConfig.parse.
            if (prefs.getBoolean("proxyEnable", false)) {
                return ProxyConfig.parse(prefs.getString("proxy", null))
            }
            return null
        }

    fun createEditor(): PrefsEditor {
        val editor = prefs.edit()
        return PrefsEditor(editor)
    }

    /**
     * Keeps the bbsMenuUrlKeys order and skips empty entries. Duplicates after normalisation are
     * not removed.
     */
    val bbsMenuUrls: List<String>
        get() {
            val list: MutableList<String> =
                ArrayList()
            for (key in bbsMenuUrlKeys) {
                val value = getString(key)
                if (!TextUtils.isEmpty(value)) {
                    val url = UrlUtils.normalize(value)
                    list.add(url)
                }
            }
            return list
        }

    /**
     * Nothing reaches the store until the wrapped editor is applied or committed.
     */
    class PrefsEditor(val editor: SharedPreferences.Editor)
}
