/*
 * Keeps the app's settings in the default SharedPreferences as static typed keys, each pairing a
 * stored key with a default value, plus helpers that read, write and interpret them. initPrefs
 * must run first: it fills the shared prefs field and registers one change listener, and almost
 * every other method dereferences that field. The listener turns edits to certain keys into side
 * effects, such as dropping cached typefaces, trimming the saved post list, rescheduling checks or
 * posting events so views re-read their settings. Some values are derived rather than read back as
 * stored, such as orientation constants parsed from strings, a bit mask of radar options and a
 * tablet-layout flag measured once and then saved.
 */
package jp.lorvavan.a2chMate;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.io.File;
import java.util.ArrayList;

import o.CharsetSniffer;
import o.AutoCheckScheduler;
import o.MateApplication;
import o.AppEvents;
import o.EventHub;
import o.PrefsStore;
import o.MaxAdInitializer;
import app.ProxySettings;
import me.leolin.shortcutbadger.ShortcutBadger;
import o.PostDataList;

public class Prefs {

	/**
	 * Null until initPrefs runs; every getter, setter and helper below reads through this one
	 * instance.
	 */
	public static SharedPreferences prefs;
	public static final PrefsStore.BooleanPref scrollbarVisible = new PrefsStore.BooleanPref("scrollbarVisible", false);
	public static final PrefsStore.BooleanPref scrollbarLeft = new PrefsStore.BooleanPref("scrollbarLeft", false);
	public static final PrefsStore.BooleanPref fastScroll = new PrefsStore.BooleanPref("fastScroll", false);
	public static final PrefsStore.IntPref resListOrder = new PrefsStore.IntPref("resListOrder", 1);
	public static final PrefsStore.BooleanPref superLongPressCopy = new PrefsStore.BooleanPref("superLongPressCopy", true);
	public static final PrefsStore.BooleanPref showEmoticon = new PrefsStore.BooleanPref("showEmoticon", true);
	public static final PrefsStore.BooleanPref showBeIcon = new PrefsStore.BooleanPref("showBeIcon", true);
	public static final PrefsStore.StringPref themeSubName = new PrefsStore.StringPref("themeSubName", "Light Blue");
	public static final PrefsStore.StringPref s2mToken = new PrefsStore.StringPref("s2mToken", "");
	/**
	 * Never read here; saveS2mToken removes it together with s2mRemoteAge whenever a new token is
	 * stored.
	 */
	private static PrefsStore.BooleanPref s2mTokenError = new PrefsStore.BooleanPref("s2mTokenError", false);
	public static final PrefsStore.LongPref s2mRemoteAge = new PrefsStore.LongPref("s2mRemoteAge");
	public static final PrefsStore.LongPref s2mLastTime = new PrefsStore.LongPref("s2mLastTime");
	public static final PrefsStore.StringPref s2mLastError = new PrefsStore.StringPref("s2mLastError", "");
	/** The S2M sync server (new keys, data slots); a test points it at a local server. */
	public static final PrefsStore.StringPref s2mApi = new PrefsStore.StringPref("s2mApi", "https://sync.example");
	public static final PrefsStore.IntPref a2chUserStatus = new PrefsStore.IntPref("a2chUserStatus", -1);
	/**
	 * The default is 5 * 1024 * 1024 = 5,242,880.
	 */
	public static final PrefsStore.IntPref imageDownloadSizeLimit = new PrefsStore.IntPref("imageDownloadSizeLimit", 5 * 1024 * 1024);
	public static final PrefsStore.BooleanPref stopDownloadUnknownFileSize = new PrefsStore.BooleanPref("stopDownloadUnknownFileSize", true);
	public static final PrefsStore.BooleanPref copipeNg = new PrefsStore.BooleanPref("copipeNg", false);
	public static final PrefsStore.BooleanPref copipeNgAR = new PrefsStore.BooleanPref("copipeNgAR", false);
	public static final PrefsStore.BooleanPref copipeNg2 = new PrefsStore.BooleanPref("copipeNg2", false);
	public static final PrefsStore.BooleanPref arashiNg = new PrefsStore.BooleanPref("arashiNg", false);
	public static final PrefsStore.BooleanPref longNg = new PrefsStore.BooleanPref("longNg", false);
	public static final PrefsStore.BooleanPref poemNg = new PrefsStore.BooleanPref("poemNg", false);
	public static final PrefsStore.BooleanPref radarScrollBar = new PrefsStore.BooleanPref("radarScrollBar", true);
	public static final PrefsStore.IntPref radarScrollBarWidth = new PrefsStore.IntPref("radarScrollBarWidth", 0);
	public static final PrefsStore.BooleanPref saveSearchHistory = new PrefsStore.BooleanPref("saveSearchHistory", true);
	public static final PrefsStore.BooleanPref shareNg = new PrefsStore.BooleanPref("shareNg", false);
	/**
	 * Holds an epoch-millisecond deadline: extendS2mRemoteAge writes it and isS2mRemoteAgeExpired
	 * compares the clock against it.
	 */
	private static PrefsStore.LongPref updateBbsMenuNext = new PrefsStore.LongPref("updateBbsMenuNext");
	public static final PrefsStore.BooleanPref showShortcutBadge = new PrefsStore.BooleanPref("showShortcutBadge", false);
	public static final PrefsStore.StringPref aaFontPath = new PrefsStore.StringPref("AAFontPath", "");
	/**
	 * Only read and reset by clearLogRefreshByButton in this class.
	 */
	private static PrefsStore.BooleanPref logRefreshByButton = new PrefsStore.BooleanPref("logRefreshByButton", false);
	public static final PrefsStore.IntPref advError = new PrefsStore.IntPref("advError", 0);
	public static final PrefsStore.BooleanPref showBeLoginState = new PrefsStore.BooleanPref("showBeLoginState", false);
	public static final PrefsStore.IntPref postDataListCount = new PrefsStore.IntPref("postDataListCount", 100);
	public static final PrefsStore.IntPref popupStyle = new PrefsStore.IntPref("popupStyle", 2);
	/**
	 * isAnimationEnabled treats any value of 0 or more as on, so the default 0 means enabled and
	 * only a negative value turns it off.
	 */
	private static PrefsStore.IntPref animation = new PrefsStore.IntPref("animation", 0);
	public static final PrefsStore.StringPref searchUrls1 = new PrefsStore.StringPref("searchUrls1", "");
	public static final PrefsStore.IntPref editTextContextMenuMode2 = new PrefsStore.IntPref("editTextContextMenuMode2", 1);
	public static final PrefsStore.BooleanPref volumeKeyScroll = new PrefsStore.BooleanPref("volumeKeyScroll", false);
	public static final PrefsStore.IntPref autoDelete = new PrefsStore.IntPref("autoDelete", 300);
	public static final PrefsStore.BooleanPref checkWithDownload = new PrefsStore.BooleanPref("checkWithDownload", true);
	public static final PrefsStore.BooleanPref postUseExternal = new PrefsStore.BooleanPref("postUseExternal", false);
	public static final PrefsStore.IntPref lineSpacing = new PrefsStore.IntPref("lineSpacing", 105);
	public static final PrefsStore.FloatPref scrollAmount = new PrefsStore.FloatPref("scrollAmount", 0.85f);
	public static final PrefsStore.FloatPref scrollSpeed = new PrefsStore.FloatPref("scrollSpeed", 0.4f);
	public static final PrefsStore.IntPref autoScrollFps = new PrefsStore.IntPref("autoScrollFps", 60);
	public static final PrefsStore.IntPref autoScrollSpeed = new PrefsStore.IntPref("autoScrollSpeed", 4);
	public static final PrefsStore.BooleanPref autoScrollController = new PrefsStore.BooleanPref("autoScrollController", true);
	public static final PrefsStore.BooleanPref fullScreen = new PrefsStore.BooleanPref("fullScreen", false);
	public static final PrefsStore.IntPref toolbarButtonSize = new PrefsStore.IntPref("toolbarButtonSize", 50);
	public static final PrefsStore.IntPref toolbarButtonTextSize = new PrefsStore.IntPref("toolbarButtonTextSize", 12);
	public static final PrefsStore.IntPref reloadBookmarkInterval = new PrefsStore.IntPref("reloadBookmarkInterval", 0);
	public static final PrefsStore.BooleanPref disableAdBlockOption = new PrefsStore.BooleanPref("disableAdBlockOption", false);
	public static final PrefsStore.IntPref gestureLength = new PrefsStore.IntPref("gestureLength", 100);
	public static final PrefsStore.IntPref shareNgFlag = new PrefsStore.IntPref("shareNgFlag", 0);
	/**
	 * These are declared as StringPref, so getStringPref and setStringPref accept them; those
	 * helpers read and write the stored string by key with prefs.getString and putString, not
	 * through the pref object's getValue.
	 */
	public static final PrefsStore.StringPref be1User = new PrefsStore.CredentialPref("be1User", "");
	public static final PrefsStore.StringPref be1Pass = new PrefsStore.CredentialPref("be1Pass", "");
	public static final PrefsStore.StringPref be2User = new PrefsStore.CredentialPref("be2User", "");
	public static final PrefsStore.StringPref be2Pass = new PrefsStore.CredentialPref("be2Pass", "");
	public static final PrefsStore.StringPref sync2chUser = new PrefsStore.CredentialPref("sync2chUser", "");
	public static final PrefsStore.StringPref sync2chPass = new PrefsStore.CredentialPref("sync2chPass", "");
	public static final PrefsStore.BooleanPref sync2chEnable = new PrefsStore.BooleanPref("sync2chEnable", false);
	public static final PrefsStore.BooleanPref sync2chAuto = new PrefsStore.BooleanPref("sync2chAuto", true);
	public static final PrefsStore.StringPref sync2chApi = new PrefsStore.StringPref("sync2chApi", "");
	public static final PrefsStore.StringPref ipCheckUrl = new PrefsStore.StringPref("ipCheckUrl", "https://ipcheck.example/ip");
	public static final PrefsStore.IntPref postEditorType = new PrefsStore.IntPref("postEditorType", 0);
	public static final PrefsStore.BooleanPref show2ndPostButton = new PrefsStore.BooleanPref("show2ndPostButton", false);
	public static final PrefsStore.IntPref imageSizeLimit = new PrefsStore.IntPref("imageSizeLimit", 700);
	public static final PrefsStore.IntPref scrollFriction = new PrefsStore.IntPref("scrollFriction", 0);
	public static final PrefsStore.BooleanPref ngRensaDefault = new PrefsStore.BooleanPref("ngRensaDefault", false);
	public static final PrefsStore.BooleanPref ngToumeiDefault= new PrefsStore.BooleanPref("ngToumeiDefault", false);
	public static final PrefsStore.BooleanPref checkOnBoot = new PrefsStore.BooleanPref("checkOnBoot", false);
	public static final PrefsStore.BooleanPref checkOnBootNotify = new PrefsStore.BooleanPref("checkOnBootNotify", false);
	public static final PrefsStore.BooleanPref hideNotificationPermissionDialog = new PrefsStore.BooleanPref("hideNotificationPermissionDialog", false);
	public static final PrefsStore.BooleanPref quickSaveImage = new PrefsStore.BooleanPref("quickSaveImage", false);
	public static final PrefsStore.IntPref userAgentType = new PrefsStore.IntPref("userAgentType", 0);
	public static final PrefsStore.BooleanPref favoriteNextThread = new PrefsStore.BooleanPref("favoriteNextThread", true);
	public static final PrefsStore.BooleanPref notifyReply = new PrefsStore.BooleanPref("notifyReply", true);
	public static final PrefsStore.BooleanPref newTabThread = new PrefsStore.BooleanPref("newTabThread", false);
	public static final PrefsStore.BooleanPref newTabWeb = new PrefsStore.BooleanPref("newTabWeb", false);
	public static final PrefsStore.BooleanPref newTabWebRight = new PrefsStore.BooleanPref("newTabWebRight", false);
	public static final PrefsStore.BooleanPref newTabWebBackground = new PrefsStore.BooleanPref("newTabWebBackground", false);
	public static final PrefsStore.BooleanPref newTabLocalSearch = new PrefsStore.BooleanPref("newTabLocalSearch", true);
	public static final PrefsStore.IntPref autoReloadInterval = new PrefsStore.IntPref("autoReloadInterval", 10);
	public static final PrefsStore.StringPref autoReloadSound = new PrefsStore.StringPref("autoReloadSound", "");
	public static final PrefsStore.IntPref pullToRefreshDistance = new PrefsStore.IntPref("pullToRefreshDistance", 64);
	public static final PrefsStore.StringPref autoSearch = new PrefsStore.StringPref("autoSearch", "");
	public static final PrefsStore.IntPref tabletBackKeyAction = new PrefsStore.IntPref("tabletBackKeyAction", 0);
	public static final PrefsStore.BooleanPref useResListSearch2 = new PrefsStore.BooleanPref("useResListSearch2", false);
	public static final PrefsStore.StringPref searchRecent = new PrefsStore.StringPref("searchRecent", "");
	public static final PrefsStore.StringPref favoriteExcludeList = new PrefsStore.StringPref("favoriteExcludeList", "");
	public static final PrefsStore.StringPref themeName = new PrefsStore.StringPref("themeName", "day");
	/**
	 * Stored as a string, "0" to "3", and turned into a platform constant by parseOrientation; its
	 * key is also in radarScrollBarKeys, so changing it posts on the bus.
	 */
	private static PrefsStore.StringPref screenOrientation = new PrefsStore.StringPref("screenOrientation", "0");
	private static PrefsStore.StringPref imageViewerScreenOrientation = new PrefsStore.StringPref("imageViewerScreenOrientation", "0");
	public static final PrefsStore.BooleanPref treeIgnoreTemplate = new PrefsStore.BooleanPref("treeIgnoreTemplate", true);
	/**
	 * The value is stored as text, "9999" by default, and read back as an int through
	 * getIntFromStringPref, which calls the pref's own getValue.
	 */
	public static final PrefsStore.IntFromStringPref treeSearchRange = new PrefsStore.IntFromStringPref("treeSearchRange", "9999");
	public static final PrefsStore.BooleanPref treeSimple = new PrefsStore.BooleanPref("treeSimple", true);
	public static final PrefsStore.BooleanPref showNextThreadButton = new PrefsStore.BooleanPref("showNextThreadButton", false);
	public static final PrefsStore.BooleanPref highlightThreadOwner = new PrefsStore.BooleanPref("highlightThreadOwner", false);
	public static final PrefsStore.IntPref imageViewerType = new PrefsStore.IntPref("imageViewerType", 0);
	public static final PrefsStore.IntPref filterPopularThreshold = new PrefsStore.IntPref("filterPopularThreshold", 3);
	public static final PrefsStore.BooleanPref tabletHomeAlways2Pane = new PrefsStore.BooleanPref("tabletHomeAlways2Pane", false);
	public static final PrefsStore.BooleanPref tabletTabHeightAuto = new PrefsStore.BooleanPref("tabletTabHeightAuto", true);
	public static final PrefsStore.BooleanPref postSetMark = new PrefsStore.BooleanPref("postSetMark", true);
	public static final PrefsStore.BooleanPref collectRated = new PrefsStore.BooleanPref("collectRated", true);
	public static final PrefsStore.BooleanPref collectNew = new PrefsStore.BooleanPref("collectNew", true);
	public static final PrefsStore.BooleanPref unreadRatedOnly = new PrefsStore.BooleanPref("unreadRatedOnly", false);
	public static final PrefsStore.BooleanPref boardUnreadRatedOnly = new PrefsStore.BooleanPref("boardUnreadRatedOnly", false);
	public static final PrefsStore.IntPref adPosition = new PrefsStore.IntPref("adPosition", 1);
	public static final PrefsStore.BooleanPref removeAuthorFromTitleList = new PrefsStore.BooleanPref("removeAuthorFromTitleList", true);
	public static final PrefsStore.BooleanPref kakikomiTxtEnable = new PrefsStore.BooleanPref("kakikomiTxtEnable", false);
	public static final PrefsStore.BooleanPref showRecentTab = new PrefsStore.BooleanPref("showRecentTab", true);
	public static final PrefsStore.BooleanPref idPositionRight = new PrefsStore.BooleanPref("idPositionRight", false);
	public static final PrefsStore.BooleanPref idPositionRightShortOnly = new PrefsStore.BooleanPref("idPositionRightShortOnly", true);
	public static final PrefsStore.BooleanPref enableBoardStat = new PrefsStore.BooleanPref("enableBoardStat", false);
	/**
	 * The stored key is "upgrade10", which differs from the field name.
	 */
	private static final PrefsStore.StringPref upgrade10x = new PrefsStore.StringPref("upgrade10", "");
	public static final PrefsStore.BooleanPref chooseImageFolderEveryTime = new PrefsStore.BooleanPref("chooseImageFolderEveryTime", true);
	public static final PrefsStore.BooleanPref showCharacterCount = new PrefsStore.BooleanPref("showCharacterCount", false);
	public static final PrefsStore.BooleanPref saveImage2 = new PrefsStore.BooleanPref("saveImage2", false);
	public static final PrefsStore.BooleanPref decodeUnprocessedEntity = new PrefsStore.BooleanPref("decodeUnprocessedEntity", false);
	public static final PrefsStore.BooleanPref postTrimRightText = new PrefsStore.BooleanPref("postTrimRightText", true);
	public static final PrefsStore.BooleanPref safeMode = new PrefsStore.BooleanPref("safeMode", false);
	public static final PrefsStore.FloatPref headerSize = new PrefsStore.FloatPref("headerSize", 13);
	public static final PrefsStore.FloatPref bodySize = new PrefsStore.FloatPref("bodySize", 15);
	public static final PrefsStore.IntPref threadFlags = new PrefsStore.IntPref("threadFlags", 0x00000002);
	public static final PrefsStore.FloatPref threadTitleSize = new PrefsStore.FloatPref("threadTitleSize", 15);
	public static final PrefsStore.BooleanPref autoReloadTts = new PrefsStore.BooleanPref("autoReloadTts", false);
	@SuppressWarnings("unused")
	private static final PrefsStore.BooleanPref a5chKakikomi2022 = new PrefsStore.BooleanPref("a5chKakikomi2022", false);
	public static final PrefsStore.BooleanPref postNotificationAsked = new PrefsStore.BooleanPref("postNotificationAsked", false);
	public static final PrefsStore.BooleanPref show5chLinkDate = new PrefsStore.BooleanPref("show5chLinkDate", false);
	@SuppressWarnings("unused")
	private static final PrefsStore.BooleanPref use5chApi20231006 = new PrefsStore.BooleanPref("use5chApi20231006", false);
	public static final PrefsStore.BooleanPref enableWebScreenShot = new PrefsStore.BooleanPref("enableWebScreenShot", false);
	/**
	 * The default is a text of bracketed sections, each line holding an action name and a key
	 * combination; an action may appear twice in one section to get two keys, as listPageDown does
	 * with SPACE and N under [list.res].
	 */
	public static final PrefsStore.StringPref shortcutKey = new PrefsStore.StringPref("shortcutKey",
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
	);
	/**
	 * Five menu URL slots, read in this order by getBbsMenuUrls; empty slots are skipped there.
	 */
	private static PrefsStore.StringPref[] bbsMenuUrls = {
		new PrefsStore.StringPref("bbsMenuUrl", ""),
		new PrefsStore.StringPref("bbsMenuUrl1", ""),
		new PrefsStore.StringPref("bbsMenuUrl2", ""),
		new PrefsStore.StringPref("bbsMenuUrl3", ""),
		new PrefsStore.StringPref("bbsMenuUrl4", ""),
	};
	/**
	 * Changing any of these keys makes the listener post on EventHub's bus (view settings changed).
	 */
	private static String[] radarScrollBarKeys = {
		scrollbarVisible.key,
		scrollbarLeft.key,
		fastScroll.key,
		superLongPressCopy.key,
		showEmoticon.key,
		scrollFriction.key,
		screenOrientation.key,
		radarScrollBar.key,
		radarScrollBarWidth.key,
	};

	/**
	 * Takes a non-null key, because key.equals would throw on null. For example, "fastScroll"
	 * matches the list, "radarScrollBarSpeed" matches only the prefix test below, and "themeName"
	 * matches neither.
	 */
	public static boolean isRadarPrefKey(String key) {
		for (String x : radarScrollBarKeys) {
			if (key.equals(x)) return true;
		}
		// The prefix test also covers the radarScrollBar* option keys read by
		// getRadarScrollBarFlags, which are not in the list.
		return key.startsWith("radarScrollBar");
	}


	/**
	 * Private, so it is read only through isMaruConfigured.
	 */
	private static PrefsStore.BooleanPref maruEnable = new PrefsStore.BooleanPref("maruEnable", false);
	@SuppressWarnings("unused")
	private static PrefsStore.BooleanPref talkEnable = new PrefsStore.BooleanPref("talkEnable", false);
	public static final PrefsStore.StringPref maruUser = new PrefsStore.StringPref("maruUser", "");
	public static final PrefsStore.StringPref maruPass = new PrefsStore.StringPref("maruPass", "");

	/** A post may be sent over the cellular network (the editor's check box): the platform binds a request to a network from API 23. */
	public static boolean isCellularSelectable() {
		return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M;
	}

	/**
	 * All three conditions must hold; && stops at the first false one, so the user and password
	 * are not read when the flag is off. Because of trim, a user name or password made only of
	 * spaces counts as empty.
	 */
	public static boolean isMaruConfigured() {
		return maruEnable.getValue(prefs) &&
				!TextUtils.isEmpty(prefs.getString(maruUser.key, maruUser.defaultValue).trim()) &&
				!TextUtils.isEmpty(prefs.getString(maruPass.key, maruPass.defaultValue).trim());

	}


	/**
	 * This override returns true whatever is stored, so getBooleanPref and any other caller going
	 * through getValue never see false or the declared default; prefs.getBoolean on the raw key
	 * would still return the stored value.
	 */
	public static final PrefsStore.BooleanPref enableHardwareAcceleration = new PrefsStore.BooleanPref("enableHardwareAcceleration", false) {
		@Override
		public boolean getValue(SharedPreferences prefs) {
			return true;
		}
	};

	/**
	 * The platform's SharedPreferences keeps registered listeners only weakly, so this static
	 * field is what keeps the listener from being collected.
	 */
	private static SharedPreferences.OnSharedPreferenceChangeListener changeListener;
	public static SharedPreferences.OnSharedPreferenceChangeListener getChangeListener() {
		return changeListener;
	}

	/**
	 * Only the first call does any work; later calls return at once, even with a different
	 * context, and the listener keeps the context captured on that first call.
	 */
	public static void initPrefs(final Context context) {
		if (prefs == null) {
			prefs = PreferenceManager.getDefaultSharedPreferences(context);
			changeListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
				@Override
				public void onSharedPreferenceChanged(SharedPreferences p, String key) {
					try {
						// A null key is reported when the whole preference file is cleared on
						// newer platform levels; it is ignored, so no side effect runs then.
						if (key == null) return;
						if (key.equals(showShortcutBadge.key)) {
							// The badge count is reset to 0 on any change to this setting, whether
							// it is turned on or off.
							ShortcutBadger.applyCount(context, 0);
						} else if (key.equals(aaFontPath.key)) {
							// Clearing the cache makes the next getTypeface call load the font
							// from the new path.
							mainTypeface = null;
							EventHub.get().aaFontChanged.post(true);
						} else if (key.equals(postDataListCount.key)) {
							// Drops the oldest entries from the front until the list fits its own
							// maxCount. For example, 105 posts against a maxCount of 100 removes
							// five entries at index 0, then saves once; nothing is saved when
							// nothing was removed.
							boolean updated = false;
							PostDataList ds = PostDataList.getInstance(context);
							while (ds.posts.size() > ds.maxCount) {
								ds.posts.remove(0);
								updated = true;
							}
							if (updated) {
								ds.save();
							}
						} else if (key.equals(toolbarButtonSize.key)) {
							AppEvents.REQUEST_RELOAD_TOOLBAR.post(true);
						} else if (key.equals(reloadBookmarkInterval.key)) {
							// The check schedule is rebuilt at once, so a new interval takes
							// effect without a restart.
							AutoCheckScheduler.scheduleAutoCheck(context);
						} else if (key.equals(themeName.key) || key.equals(themeSubName.key)) {
							// the dispatch id is derived from a string resource of the running application
							MateApplication.dispatch(new Object[]{MateApplication.from(context)}, 193981995, -193981986,
									((Context) Class.forName("android.app.ActivityThread")
									.getMethod("currentApplication").invoke(null, null)).getApplicationContext()
									.getResources().getString(2131887258).substring(0, 24).codePointAt(18) + 791499366);
							// After the dispatch, the same generic event as the view-setting keys
							// is posted, so views refresh their theme.
							EventHub.get().bus.post(new Object());
						} else if (isRadarPrefKey(key)) {
							EventHub.get().bus.post(new Object());
						} else if (key.equals(copipeNg.key) || key.equals(copipeNg2.key) || key.equals(arashiNg.key) || key.equals(longNg.key)) {
							EventHub.get().ngSettingsChanged.post(true);
						} else if (key.equals("fontPath")) {
							// The literal "fontPath" key has no typed pref; clearing the cache
							// lets getFontPathTypeface retry, and the bus event asks views to
							// re-read the font.
							fontPathTypeface = null;
							EventHub.get().bus.post(new Object());
						} else if (key.startsWith("maru")) {
							// Cached ad status and expiry are removed (o.MaxAdInitializer keeps them), so
							// the next check asks again.
							new MaxAdInitializer(context).reset();
						}
					} catch (Throwable t) {
						// Any throwable from a branch, including checked exceptions from the
						// reflective calls, leaves the listener as it is, without a wrapper.
						throw sneakyThrow(t);
					}
				}

				// rethrows any throwable, checked ones included, without wrapping it
				@SuppressWarnings("unchecked")
				private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
					// The cast to T is erased and never checked. At the call site T is inferred as
					// RuntimeException, which lets a checked exception be thrown without a
					// declaration; the method never returns normally.
					throw (T) thrown;
				}
			};
			// From here on, every key written through prefs, including writes by the setters
			// below, reaches the listener.
			prefs.registerOnSharedPreferenceChangeListener(changeListener);
		}
	}
	/**
	 * Goes through the pref's getValue, so overrides such as enableHardwareAcceleration apply; the
	 * other getters read prefs directly by key and default.
	 */
	public static boolean getBooleanPref(PrefsStore.BooleanPref pref) {
		return pref.getValue(prefs);
	}
	public static String getStringPref(PrefsStore.StringPref pref) {
		return prefs.getString(pref.key, pref.defaultValue);
	}
	public static float getFloatPref(PrefsStore.FloatPref pref) {
		return prefs.getFloat(pref.key, pref.defaultValue);
	}
	public static int getIntPref(PrefsStore.IntPref pref) {
		return prefs.getInt(pref.key, pref.defaultValue);
	}
	public static long getLongPref(PrefsStore.LongPref pref) {
		return prefs.getLong(pref.key, pref.defaultValue);
	}
	public static int getIntFromStringPref(PrefsStore.IntFromStringPref pref) {
		return pref.getValue(prefs);
	}
	/**
	 * apply() updates the in-memory values at once and writes to disk in the background; the
	 * registered listener then reacts to the key.
	 */
	public static void setBooleanPref(PrefsStore.BooleanPref pref, boolean b) {
		prefs.edit().putBoolean(pref.key, b).apply();
	}
	public static void setStringPref(PrefsStore.StringPref pref, String s) {
		prefs.edit().putString(pref.key, s).apply();
	}
	public static void setIntPref(PrefsStore.IntPref pref, int i) {
		prefs.edit().putInt(pref.key, i).apply();
	}
	public static void setLongPref(PrefsStore.LongPref pref, long l) {
		prefs.edit().putLong(pref.key, l).apply();
	}
	/**
	 * Reads the five slots in order, skips empty or missing ones and keeps the first token of each
	 * value. For example, slots "", "a", "", "b", "" give a two-element list; all empty gives an
	 * empty list, never null.
	 */
	public static ArrayList<String> getBbsMenuUrls() {
		ArrayList<String> result = new ArrayList<>();
		for (PrefsStore.StringPref s: bbsMenuUrls) {
			String mcatUrl = prefs.getString(s.key, s.defaultValue);
			if (!TextUtils.isEmpty(mcatUrl)) {
				// Only the first token of the stored text, as CharsetSniffer.firstToken returns
				// it, goes into the list.
				mcatUrl = CharsetSniffer.firstToken(mcatUrl);
				result.add(mcatUrl);
			}
		}
		return result;
	}
	/**
	 * One edit stores the token and removes the error flag and remote age together, so readers see
	 * the new token with those two back at their defaults.
	 */
	public static void saveS2mToken(String token) {
		prefs.edit()
			.putString(s2mToken.key, token)
			.remove(s2mTokenError.key)
			.remove(s2mRemoteAge.key)
			.apply();
	}

	public static boolean hasS2mToken() {
		return !TextUtils.isEmpty(prefs.getString(s2mToken.key, s2mToken.defaultValue));
	}

	/**
	 * True once the current time passes the stored deadline; with no deadline stored, the
	 * LongPref's default decides.
	 */
	public static boolean isS2mRemoteAgeExpired() {
		long t = System.currentTimeMillis();
		return t > prefs.getLong(updateBbsMenuNext.key, updateBbsMenuNext.defaultValue);
	}

	/**
	 * Sets the deadline to now plus 24 * 60 * 60 * 1000 = 86,400,000 ms; the product fits in an
	 * int and is widened when added to the long time.
	 */
	public static void extendS2mRemoteAge() {
		long t = System.currentTimeMillis();
		prefs.edit()
			.putLong(updateBbsMenuNext.key, t + 24 * 60 * 60 * 1000)
			.apply();
	}
	/**
	 * Builds a bit mask from six option keys, each counting as on when missing. With every option
	 * at its default the result is 63; turning off only the image option gives 63 - 2 = 61.
	 */
	public static int getRadarScrollBarFlags() {
		int f = 0;
		if (prefs.getBoolean("radarScrollBarPopularRes", true)) f |= 1;
		if (prefs.getBoolean("radarScrollBarImage", true)) f |= 2;
		if (prefs.getBoolean("radarScrollBarThreadUrl", true)) f |= 4;
		if (prefs.getBoolean("radarScrollBarOtherUrl", true)) f |= 8;
		if (prefs.getBoolean("radarScrollBarNgWord", true)) f |= 16;
		if (prefs.getBoolean("radarScrollBarSpeed", true)) f |= 32;
		return f;
	}
	public static boolean isNetworkSelectorShown() {
		return prefs.getBoolean("showNetworkSelector", false);
	}

	private static final PrefsStore.BooleanPref enableCustomTabs = new PrefsStore.BooleanPref("enableCustomTabs", true);
	public static boolean isCustomTabsEnabled() {
		return enableCustomTabs.getValue(prefs);
	}
	/**
	 * A bare file name such as "x.ttf" becomes rootPath + "/font/x.ttf", and the root and font
	 * directories are created as a side effect. An empty value, null, or any value containing "/"
	 * comes back unchanged.
	 */
	private static String resolveFontPath(String fontPath) {
		if (!TextUtils.isEmpty(fontPath) && !fontPath.contains("/")) {
			StringBuilder s = new StringBuilder();
			String storagePath = MateApplication.getCommonHolder().rootPath;
			File dir = new File(storagePath);
			dir.mkdirs();
			dir = new File(dir, "font");
			dir.mkdirs();
			fontPath = s.append(dir).append("/").append(fontPath).toString();
		}
		return fontPath;
	}
	private static Typeface mainTypeface;
	/**
	 * Cached after the first successful load; an empty path loads the bundled "mona.otf" asset.
	 */
	public static Typeface getTypeface(Context context) {
		if (mainTypeface == null) {
			try {
				String fontpath = resolveFontPath(prefs.getString(aaFontPath.key, aaFontPath.defaultValue));
				if (TextUtils.isEmpty(fontpath)) {
					// The empty-path case covers the default "", so a fresh install gets the
					// bundled font.
					mainTypeface = Typeface.createFromAsset(context.getAssets(), "mona.otf");
				} else {
					mainTypeface = Typeface.createFromFile(fontpath);
				}
			} catch (Exception e) {
				// A failed load returns the platform default without caching it, so the next call
				// tries again.
				return Typeface.DEFAULT;
			}
		}
		return mainTypeface;
	}


	public static boolean fontPathLoaded;
	private static Typeface fontPathTypeface;
	/**
	 * Unlike getTypeface, a failure caches Typeface.DEFAULT, so no retry happens until the
	 * listener clears the cache on a "fontPath" change. fontPathLoaded is set to true only after
	 * the file loads. A missing key yields null, which resolveFontPath returns unchanged.
	 */
	public static Typeface getFontPathTypeface() {
		if (fontPathTypeface == null) {
			fontPathLoaded = false;
			try {
				String fontpath = resolveFontPath(prefs.getString("fontPath", null));
				fontPathTypeface = Typeface.createFromFile(fontpath);
				fontPathLoaded = true;
			} catch (Exception e) {
				// Leaves fontPathLoaded false, which lets callers tell the fallback from a loaded
				// font.
				fontPathTypeface = Typeface.DEFAULT;
			}
		}
		return fontPathTypeface;
	}

	public static boolean hasFontPath() {
		return !TextUtils.isEmpty(prefs.getString("fontPath", ""));
	}


	/**
	 * Writes only when the flag is currently true, so no edit or listener call happens otherwise.
	 */
	public static void clearLogRefreshByButton() {
		if (logRefreshByButton.getValue(prefs)) {
			prefs.edit().putBoolean(logRefreshByButton.key, false).apply();
		}
	}

	/**
	 * Both orientation getters share parseOrientation, so they accept the same "0" to "3" values.
	 */
	public static int getScreenOrientation() {
		return parseOrientation(prefs.getString(screenOrientation.key, screenOrientation.defaultValue));
	}
	public static int getImageViewerScreenOrientation() {
		return parseOrientation(prefs.getString(imageViewerScreenOrientation.key, imageViewerScreenOrientation.defaultValue));
	}
	/**
	 * Maps "1" to portrait, "2" to landscape and "3" to full sensor; "0" and any other text give
	 * UNSPECIFIED.
	 */
	private static int parseOrientation(String src) {
		switch (src) {
		case "1":
			return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
		case "2":
			return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
		case "3":
			return ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR;
		default:
			return ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
		}
	}

	public static boolean isAnimationEnabled() {
		return prefs.getInt(animation.key, animation.defaultValue) >= 0;
	}

	/**
	 * The first call decides and saves the flag; every later call returns the saved value, so a
	 * device change or a user edit to the key is what counts afterwards.
	 */
	public static boolean isTabletHome2Enabled(Context context) {
		boolean flag;
		if (!prefs.contains("enableTabletHome2")) {
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			// Converts the shorter side to dp. For example, 1080x1920 px at density 3.0 gives 360
			// dp, which is not above 550, so the flag is false; 1600x2560 at density 2.0 gives 800
			// dp, which passes.
			float minsize = Math.min(dm.widthPixels, dm.heightPixels) / dm.density;
			flag = minsize > 550;
			if (flag) {
				ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
				int heapSize = am.getLargeMemoryClass();
				// A large-memory class of 256 MB or less turns the flag off even on a large
				// screen, so 512 keeps it on and 256 turns it off.
				if (heapSize <= 256) {
					flag = false;
				}
			}
			// Saved so the measurement runs only once, and this write also reaches the change
			// listener.
			prefs.edit().putBoolean("enableTabletHome2", flag).apply();
		} else {
			flag = prefs.getBoolean("enableTabletHome2", false);
		}
		return flag;
	}
	/**
	 * Returns null when the proxy is off; when it is on, the stored "proxy" string, which may be
	 * null, goes straight to ProxySettings.parse.
	 */
	public static ProxySettings getProxySettings() {
		ProxySettings ps = null;
		if (prefs.getBoolean("proxyEnable", false)) {
			String proxy = prefs.getString("proxy", null);
			ps = ProxySettings.parse(proxy);
		}
		return ps;
	}
	/**
	 * The wrapper only holds the editor; callers write through its editor field and must call
	 * apply or commit themselves.
	 */
	public static PrefsEditor editPrefs() {
		return new PrefsEditor(prefs.edit());
	}
	public static final class PrefsEditor {
		public final SharedPreferences.Editor editor;
		public PrefsEditor(SharedPreferences.Editor editor) {
			this.editor = editor;
		}
	}

	public static final PrefsStore.StringPref SEARCH_HISTORY = new PrefsStore.StringPref("searchHistory", "");

	/**
	 * Does the same as setStringPref: one asynchronous apply per call.
	 */
	public static void putString(PrefsStore.StringPref pref, String value) {
		prefs.edit().putString(pref.key, value).apply();
	}
	/** Automatic NG of posts that repeat an earlier post's number and body (PostListAdapter's o.NumberReferenceRule). */
	public static final PrefsStore.BooleanPref NG_DUP_NUMBER = new PrefsStore.BooleanPref("ngDupNumber", false);
	/** Marks posts with abusive words (o.BadWordFilter) in the reader. */
	public static final PrefsStore.BooleanPref ANCHOR_FILTER = new PrefsStore.BooleanPref("anchorFilter", false);
	/** MyAdView: bit 1 after an Ad Generation setup failed, bit 2 after a nend one (pickVariant skips them). */
	public static final PrefsStore.IntPref adFailureFlags = new PrefsStore.IntPref("adFailureFlags", 0);
	/** The Ronin/UPLIFT sign-in URL (MaruClient; default the fixed service URL). */
	public static final PrefsStore.StringPref maruUrl = new PrefsStore.StringPref("maruUrl", "https://2chv.tora3.net/futen.cgi");
	/** The Be hosts the editor signs in at and reads the profile from (5ch boards; 2ch.sc boards): default the fixed sites. */
	public static final PrefsStore.StringPref beUrl = new PrefsStore.StringPref("beUrl", "https://be.5ch.net");
	public static final PrefsStore.StringPref be2Url = new PrefsStore.StringPref("be2Url", "http://be.2ch.sc");
	/** The text the post editor's frame item inserts into the body. */
	public static final PrefsStore.StringPref fixedText = new PrefsStore.StringPref("fixedText", "");
	/** The donguri host (login, acorn cookie, refresh; default the fixed site, o.DonguriLinks.panelUri). */
	public static final PrefsStore.StringPref donguriUrl = new PrefsStore.StringPref("donguriUrl", "https://donguri.5ch.net/");
	/** The thread-search service's query URL, the words appended (app.TsvThreadSearch; default the fixed service URL). */
	public static final PrefsStore.StringPref threadSearchUrl = new PrefsStore.StringPref("threadSearchUrl", "https://thread-search.example/?alt=tsv&q=");
}
