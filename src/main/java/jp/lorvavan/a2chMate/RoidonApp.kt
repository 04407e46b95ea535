/*
 * Runs the app's process start and holds the static entry points other code calls. onCreate and
 * attachBaseContext each compare a stack trace against a marker list and write the outcome into
 * static fields found through MemberCache. onCreate then restores a pending database copy, runs
 * one-time database maintenance, and after a version change rewrites bookmark names and posts a
 * notice; it also sets up Firebase, remote config and WorkManager's worker factory. The
 * companion's holders build preferences, storage, NG lists and config on first use from the
 * instance assigned at the top of onCreate, so none of them may be reached before that point.
 * decodeString, decodeName and decodeMemberName turn the companion's char and byte tables into the
 * class and member names that the reflective steps look up.
 */
package jp.lorvavan.a2chMate

import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.database.DatabaseUtils
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.fragment.app.Fragment
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ParametersBuilder
import com.google.firebase.crashlytics.FirebaseCrashlytics
import dagger.Lazy
import java.io.File
import java.lang.reflect.Field
import java.lang.reflect.Method
import jp.co.torvovo.android.a2chMate.R
import jp.lorvavan.a2chMate.activity.ResEditActivity
import jp.lorvavan.a2chMate.client.BoardID
import jp.lorvavan.a2chMate.ng.NGWord
import jp.lorvavan.a2chMate.prefs.Prefs
import jp.lorvavan.utils.NativeUtils
import o.Api26Setup
import o.AppConfig
import o.AppDirs
import o.AppEntryPoint
import o.PathValidatorCompat
import o.AppLog
import o.AppOptionInitializer
import androidx.lifecycle.ProcessLifecycleOwner
import o.BootPreferences as AppStatePrefs
import o.StorageDirs as AppStorage
import o.AppTheme
import o.AsyncRunner
import o.BaseApplication
import androidx.work.WorkerFactory
import o.BoardType
import o.BoardTypes
import o.TextUtils2
import o.BookmarkState
import o.CipherState
import o.ConnectionMode
import o.ConnectionState
import o.DatabaseHelper
import o.DefaultAppConfig
import androidx.lifecycle.DefaultLifecycleObserver
import o.DeviceMetrics
import o.DonguriManager
import o.CompiledFilterSet
import dagger.hilt.EntryPoints
import o.FileUtils
import o.GeneratedTheme
import o.ImageStore
import javax.inject.Inject
import o.InjectingWorkerFactory
import o.KeywordManager
import o.LazyHolder
import o.LegacyTheme
import androidx.lifecycle.LifecycleOwner
import o.LocalSettings
import o.MaxAdInitializer
import o.MemberCache
import o.NGBeList
import o.IdWordFilter as NGIdList
import o.NgMatcher as NGIdSet
import o.ImageFilter as NGImageList
import o.ThreadNGWord as NGThreadList
import o.NgType as NGType
import o.Notifier
import o.PackageUtils
import o.Prefs2
import o.RemoteConfigHelper
import o.Session
import o.SimpleTheme
import o.StartupConfig
import o.StartupTasks
import o.ThemeLoader
import o.TldList
import androidx.work.Configuration

class RoidonApp : Hilt_RoidonApp(), Configuration.Provider {

    /**
     * Holds the analytics instance only while analytics collection is switched on; setupFirebase
     * sets it back to null otherwise.
     */
    private var analytics: FirebaseAnalytics? = null

    /**
     * Gives the database file that a pending restore copies over in onCreate.
     */
    @Inject
    lateinit var dbOpenHelper: DatabaseHelper

    /**
     * The last theme getAppTheme loaded, paired with the name it was loaded for; null until the
     * first call.
     */
    var cachedTheme: CurrentTheme? = null

    var timestamp: Long = 0L

    /**
     * Injected as dagger Lazy so each manager is built only on its first get; the Kotlin lazy
     * properties below wrap these so that get runs at most once through them.
     */
    @Inject
    lateinit var mDonguriManager: Lazy<DonguriManager>

    @Inject
    lateinit var mKeywordManager: Lazy<KeywordManager>

    @Inject
    lateinit var mPrefs2: Lazy<Prefs2>

    @Inject
    lateinit var maxAdInitializerInstance: Lazy<MaxAdInitializer>

    @Inject
    lateinit var workerFactory: InjectingWorkerFactory

    val maxAdInitializerLazy = lazy {
        maxAdInitializerInstance.get()
    }

    /**
     * Read once from the package manager and reused for the version-change check, the analytics
     * parameter, client info and the user agent; the !! throws if the package has no version name.
     */
    val versionNameLazy = lazy {
        packageManager.getPackageInfo(packageName, 0).versionName!!
    }

    val donguriManagerLazy = lazy {
        mDonguriManager.get()
    }

    val optionLazy = lazy(AppOptionInitializer(this))

    private val keywordManagerLazy = lazy {
        mKeywordManager.get()
    }

    override fun onCreate() {
        // instance is assigned before super.onCreate so that any companion holder reached while
        // Hilt injects or while the base class starts can already use it.
        instance = this
        super.onCreate()

        try {
        // Compares the current stack trace against a reflectively loaded list and stores the outcome
        val threadOwnerName = arrayOfNulls<Any>(1)
        // For each decodeString call the two numeric arguments are the output length and the byte
        // key, worked out at run time from resource strings, resource integers and platform
        // values; the result lands in slot 0 of the one-element array.
        decodeString(
            charArrayOf(),
            currentApplicationContext().resources.getString(R.string.tt_content_type).substring(1, 8).length + 9,
            ((currentApplicationContext().resources.getInteger(2131361797) and 0xbdc.inv()) + 2).toByte(),
            threadOwnerName
        )
        // The decoded class name is loaded, and a no-argument static method on it returns the
        // Thread whose stack trace is compared below.
        val threadOwner = Class.forName(threadOwnerName[0] as String)
        val threadGetterName = arrayOfNulls<Any>(1)
        decodeString(
            charArrayOf(),
            13 - (ViewConfiguration.getDoubleTapTimeout() shr 16),
            (currentApplicationContext().applicationInfo.targetSdkVersion + 57).toByte(),
            threadGetterName
        )
        val thread = threadOwner.getMethod(threadGetterName[0] as String).invoke(null) as Thread
        val traceOwnerName = arrayOfNulls<Any>(1)
        decodeString(
            charArrayOf(),
            currentApplicationContext().resources.getString(R.string.tt_error_code_click_event_error)
                .substring(1, 11).length + 6,
            (currentApplicationContext().applicationInfo.targetSdkVersion - 2).toByte(),
            traceOwnerName
        )
        val traceOwner = Class.forName(traceOwnerName[0] as String)
        val traceGetterName = arrayOfNulls<Any>(1)
        decodeString(
            charArrayOf(),
            currentApplicationContext().resources.getString(R.string.tt_banner_ad_load_image_error)
                .substring(1, 6).length + 8,
            (currentApplicationContext().resources.getString(R.string.tt_ror_code_show_event_error)
                .substring(1, 10).length + 70).toByte(),
            traceGetterName
        )
        val stackTrace = traceOwner.getMethod(traceGetterName[0] as String).invoke(thread) as Array<StackTraceElement>
        // The marker array comes from a static method cached in MemberCache under a fixed key and
        // resolved only when get returns null; a failure in the reflective call is unwrapped to
        // its cause, so the caller sees the real error.
        val markers = try {
            var lookup = MemberCache.get(-915456075)
            if (lookup == null) {
                val name = arrayOfNulls<Any>(1)
                decodeName(-1, 0, 1, name)
                lookup = MemberCache.resolve(
                    (AndroidCharacter.getMirror('0').code - 48).toChar(),
                    View.resolveSize(0, 0) + 5,
                    217 - KeyEvent.getModifierMetaStateMask().toByte(),
                    332038964, false, name[0] as String, arrayOf<Class<*>>()
                )
            }
            (lookup as Method).invoke(null) as Array<*>
        } catch (e: Throwable) {
            throw e.cause ?: e
        }
        val elementOwnerName = arrayOfNulls<Any>(1)
        decodeString(
            charArrayOf(),
            currentApplicationContext().resources.getString(R.string.tt_load_creative_icon_response_error)
                .substring(1, 4).length + 24,
            (currentApplicationContext().resources.getString(R.string.tt_load_creative_icon_response_error)
                .substring(1, 4).length + 69).toByte(),
            elementOwnerName
        )
        val elementOwner = Class.forName(elementOwnerName[0] as String)
        val elementGetterName = arrayOfNulls<Any>(1)
        decodeString(
            charArrayOf(),
            currentApplicationContext().resources.getString(R.string.tt_content_type)
                .substring(1, 8).codePointAt(0) - 104,
            (135 - AndroidCharacter.getMirror('0').code).toByte(),
            elementGetterName
        )
        // This getter is called on every stack element, and the string it returns, or null, is
        // compared with each marker.
        val elementGetter = elementOwner.getMethod(elementGetterName[0] as String)
        // The field is first set to 0, so a 1 left from an earlier run cannot survive a scan that
        // finds no match.
        var flagField = MemberCache.get(243160394)
        if (flagField == null) {
            val name = arrayOfNulls<Any>(1)
            decodeName(-1, 0, 2, name)
            flagField = MemberCache.resolve(
                (View.getDefaultSize(0, 0) + 51323).toChar(),
                5 - TextUtils.indexOf("", "", 0, 0),
                ExpandableListView.getPackedPositionChild(0L) + 160,
                -723785269, false, name[0] as String, null
            )
        }
        (flagField as Field).setInt(null, 0)
        // On the first element whose string equals any marker the field becomes 1 and both loops
        // stop; with no match it stays 0. Example: with markers a and b and a trace whose third
        // element yields b, the field is 1 after three outer steps.
        outer@ for (element in stackTrace) {
            for (marker in markers) {
                if (marker == (elementGetter.invoke(element) as String?)) {
                    var matchField = MemberCache.get(243160394)
                    if (matchField == null) {
                        val name = arrayOfNulls<Any>(1)
                        decodeName(-1, 0, 2, name)
                        matchField = MemberCache.resolve(
                            ((ViewConfiguration.getJumpTapTimeout() shr 16) + 51323).toChar(),
                            (ViewConfiguration.getJumpTapTimeout() shr 16) + 5,
                            TextUtils.getOffsetAfter("", 0) + 159,
                            -723785269, false, name[0] as String, null
                        )
                    }
                    (matchField as Field).setInt(null, 1)
                    break@outer
                }
            }
        }
        // After the scan a static long field is set to -1, whatever the scan found.
        var stampField = MemberCache.get(714676633)
        if (stampField == null) {
            val name = arrayOfNulls<Any>(1)
            decodeName(-1, 0, 0, name)
            stampField = MemberCache.resolve(
                (ViewConfiguration.getScrollDefaultDelay() shr 16).toChar(),
                5 - View.resolveSize(0, 0),
                (ViewConfiguration.getEdgeSlop() shr 16) + 218,
                -264461032, false, name[0] as String, null
            )
        }
        (stampField as Field).set(null, -1L)
        } catch (e: Exception) {
            // Its tables are empty in this tree (hidden strings, decoded nowhere): the start goes on without it
        }

        // Both run before any preference is read in the steps below.
        PathValidatorCompat.clearAll()
        StartupConfig.apply(this)

        val appStatePrefs = getAppStatePrefs()
        // The version name is compared with the one written at the end of the last start that saw
        // a change; on a fresh install nothing is stored yet, so the values differ and the update
        // steps run.
        val versionChanged = versionNameLazy.value != appStatePrefs.defaultPrefs.getString("", "")
        if (versionChanged) {
            resetAfterUpdate(this)
        }

        // Prefs has to be set up before setupFirebase and the maintenance check, because both read
        // it.
        Prefs.init(this)
        try {
        setupFirebase()
        } catch (e: IllegalStateException) {
            // No Firebase project is set up in this build (FirebaseApp not initialized): the start goes on without it
        }
        // The fetch is asynchronous: onFetchComplete runs later and the start does not wait for
        // it.
        RemoteConfigHelper.getRemoteConfig().fetchAndActivate()
            .addOnCompleteListener(RemoteConfigHelper::onFetchComplete)

        // A pending restore replaces the database with the stored file
        val restorePath = appStatePrefs.defaultPrefs.getString("", null)
        if (restorePath != null) {
            // The stored path is cleared with commit, which writes synchronously, before the copy
            // starts, so a crash during the copy does not make the next start restore again; the
            // cache folder is removed afterwards.
            val editor = appStatePrefs.defaultPrefs.edit()
            editor.putString("", null)
            editor.commit()
            FileUtils.copyFile(File(restorePath), dbOpenHelper.databaseFile)
            FileUtils.deleteRecursively(AppDirs.cacheDir(this))
        }

        // Runs after every restore and otherwise once: it migrates history, upgrades bookmarks and
        // replaces null titles, marks bookmarks for reload only when at least one row changed,
        // then stores 1, so later starts skip it unless a restore happens.
        if (restorePath != null || Prefs.getInt(Prefs.startupDbMaintenanceVersion) <= 0) {
            EntryPoints.get(this, AppEntryPoint::class.java).historyDatabase().migrate()
            EntryPoints.get(this, AppEntryPoint::class.java).bookmarkDatabase().upgrade()
            val bookmarks = EntryPoints.get(this, AppEntryPoint::class.java).bookmarkDatabase()
            val values = ContentValues()
            values.put("title", "")
            if (bookmarks.db.update("bookmarks", values, "title IS NULL", arrayOf<String>()) > 0) {
                getBookmarkState().needsReload = true
            }
            Prefs.setInt(Prefs.startupDbMaintenanceVersion, 1)
        }

        // Runs after the restore and maintenance steps, so it sees the copied and migrated
        // databases.
        StartupTasks.run(this)
        if (versionChanged) {
            val bookmarks = EntryPoints.get(this, AppEntryPoint::class.java).bookmarkDatabase()
            // The id and name of each bookmark whose name contains a slash are collected into
            // memory first, so the cursor is closed before any row is rewritten.
            val list = ArrayList<Pair<Long, String>>()
            // The first column's name is hidden (empty in this tree), so the query fails: the start goes on
            try {
            (bookmarks.db.query(
                "bookmarks", arrayOf("", "name"), "name LIKE ?", arrayOf("%/%"),
                null, null, null, null
            ) as Cursor?).use { cursor ->
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        list.add(Pair(cursor.getLong(0), cursor.getString(1)))
                    }
                }
            }
            } catch (e: android.database.sqlite.SQLiteException) {
            }
            // All rewrites share one transaction: they are kept only when setTransactionSuccessful
            // is reached, and if an exception escapes, endTransaction rolls them back. UPDATE OR
            // IGNORE skips a row whose new name would break a constraint instead of failing the
            // batch, and sqlEscapeString quotes the new key so that quotes inside names cannot
            // break the statement.
            if (list.isNotEmpty()) {
                val connection = bookmarks.db.connection
                connection.beginTransaction()
                try {
                    for ((id, name) in list) {
                        if (name.contains("/")) {
                            val escaped = DatabaseUtils.sqlEscapeString(TextUtils2.toBoardKey(name))
                            val sql = StringBuilder().append("UPDATE OR IGNORE bookmarks SET NAME=")
                                .append(escaped).append(" WHERE _id=").append(id).toString()
                            bookmarks.db.connection.execSql(sql)
                        }
                    }
                    connection.setTransactionSuccessful()
                } finally {
                    connection.endTransaction()
                }
            }
            try {
            // Posts a notice whose text formats the new version name into a string resource.
            Notifier.notify(
                this,
                "\u30a2\u30d7\u30ea\u304c\u66f4\u65b0\u3055\u308c\u307e\u3057\u305f",
                getString(2131755396, versionNameLazy.value)
            )
            } catch (e: android.content.res.Resources.NotFoundException) {
                // The text's id is of another resource numbering (0x7f10...), not in this build's table: no notice
            }
            val obsoleteDir = File(filesDir.parent, "")
            // Its name is hidden (empty in this tree), which leaves the app's whole data folder: that is not deleted
            if (obsoleteDir.path != filesDir.parent) FileUtils.deleteRecursively(obsoleteDir)
        }

        // The new version name is written last, so a start that fails before this point is seen as
        // a change again next time and repeats the update steps; apply writes it in the
        // background.
        if (versionChanged) {
            val ver = versionNameLazy.value
            appStatePrefs.defaultPrefs.edit().putString("", ver).apply()
        }

        // This extra setup runs only on API 26 and above.
        if (Build.VERSION.SDK_INT >= 26) {
            Api26Setup.apply(this)
        }

        // The native domain cache is filled at the end of every start.
        NativeUtils.initializeTldCache(TldList.domains)
    }

    public override fun attachBaseContext(context: Context) {
        super.attachBaseContext(context)

        try {
        // Same stack trace comparison as in onCreate
        val threadOwnerName = arrayOfNulls<Any>(1)
        // The arguments here come from other platform calls than in onCreate, but the MemberCache
        // keys are the same, so both runs read and write the same fields, and this one runs first,
        // before onCreate.
        decodeString(
            charArrayOf(),
            16 - View.getDefaultSize(0, 0),
            (35 - java.lang.Long.signum(ViewConfiguration.getZoomControlsTimeout())).toByte(),
            threadOwnerName
        )
        val threadOwner = Class.forName(threadOwnerName[0] as String)
        val threadGetterName = arrayOfNulls<Any>(1)
        decodeString(
            charArrayOf(),
            13 - (ViewConfiguration.getTouchSlop() shr 8),
            (93 - (KeyEvent.getMaxKeyCode() shr 16)).toByte(),
            threadGetterName
        )
        val thread = threadOwner.getMethod(threadGetterName[0] as String).invoke(null) as Thread
        val traceOwnerName = arrayOfNulls<Any>(1)
        decodeString(
            charArrayOf(),
            16 - ExpandableListView.getPackedPositionType(0L),
            (View.MeasureSpec.makeMeasureSpec(0, 0) + 34).toByte(),
            traceOwnerName
        )
        val traceOwner = Class.forName(traceOwnerName[0] as String)
        val traceGetterName = arrayOfNulls<Any>(1)
        decodeString(
            charArrayOf(),
            14 - java.lang.Long.compare(SystemClock.currentThreadTimeMillis(), -1L),
            (View.MeasureSpec.getMode(0) + 79).toByte(),
            traceGetterName
        )
        val stackTrace = traceOwner.getMethod(traceGetterName[0] as String).invoke(thread) as Array<StackTraceElement>
        // The resolve branch runs only when MemberCache.get returns null for the key.
        val markers = try {
            var lookup = MemberCache.get(-915456075)
            if (lookup == null) {
                val name = arrayOfNulls<Any>(1)
                decodeName(-1, 0, 1, name)
                lookup = MemberCache.resolve(
                    (java.lang.Long.signum(SystemClock.elapsedRealtime()) - 1).toChar(),
                    View.MeasureSpec.makeMeasureSpec(0, 0) + 5,
                    (KeyEvent.getMaxKeyCode() shr 16) + 218,
                    332038964, false, name[0] as String, arrayOf<Class<*>>()
                )
            }
            (lookup as Method).invoke(null) as Array<*>
        } catch (e: Throwable) {
            throw e.cause ?: e
        }
        val elementOwnerName = arrayOfNulls<Any>(1)
        decodeString(
            charArrayOf(),
            View.combineMeasuredStates(0, 0) + 27,
            ((ViewConfiguration.getPressedStateDuration() shr 16) + 72).toByte(),
            elementOwnerName
        )
        val elementOwner = Class.forName(elementOwnerName[0] as String)
        val elementGetterName = arrayOfNulls<Any>(1)
        decodeString(
            charArrayOf(),
            Color.rgb(0, 0, 0) + 16777228,
            (TextUtils.indexOf("", "", 0, 0) + 87).toByte(),
            elementGetterName
        )
        val elementGetter = elementOwner.getMethod(elementGetterName[0] as String)
        var flagField = MemberCache.get(243160394)
        if (flagField == null) {
            val name = arrayOfNulls<Any>(1)
            decodeName(-1, 0, 2, name)
            flagField = MemberCache.resolve(
                (51323 - View.MeasureSpec.getSize(0)).toChar(),
                5 - View.MeasureSpec.makeMeasureSpec(0, 0),
                View.getDefaultSize(0, 0) + 159,
                -723785269, false, name[0] as String, null
            )
        }
        (flagField as Field).setInt(null, 0)
        outer@ for (element in stackTrace) {
            for (marker in markers) {
                if (marker == (elementGetter.invoke(element) as String?)) {
                    var matchField = MemberCache.get(243160394)
                    if (matchField == null) {
                        val name = arrayOfNulls<Any>(1)
                        decodeName(-1, 0, 2, name)
                        matchField = MemberCache.resolve(
                            ((ViewConfiguration.getMinimumFlingVelocity() shr 16) + 51323).toChar(),
                            5 - View.resolveSizeAndState(0, 0, 0),
                            159 - (android.os.Process.myTid() shr 22),
                            -723785269, false, name[0] as String, null
                        )
                    }
                    (matchField as Field).setInt(null, 1)
                    break@outer
                }
            }
        }
        var stampField = MemberCache.get(714676633)
        if (stampField == null) {
            val name = arrayOfNulls<Any>(1)
            decodeName(-1, 0, 0, name)
            stampField = MemberCache.resolve(
                (ViewConfiguration.getScrollBarSize() shr 8).toChar(),
                (ViewConfiguration.getDoubleTapTimeout() shr 16) + 5,
                TextUtils.indexOf("", '0') + 219,
                -264461032, false, name[0] as String, null
            )
        }
        (stampField as Field).set(null, -1L)
        } catch (e: Exception) {
            // Its tables are empty in this tree (hidden strings, decoded nowhere): the start goes on without it
        }
    }

    /**
     * Crashlytics collection follows its preference on every start. Analytics is either switched
     * on, with one startup event carrying the version name, or switched off with the field
     * cleared. getInstance throws IllegalStateException when Firebase is not initialized, and
     * onCreate catches that.
     */
    fun setupFirebase() {
        val crashPref = Prefs.firebaseCrashlyticsEnabled
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(
            Prefs.prefs.getBoolean(crashPref.key, crashPref.defaultValue)
        )
        val analyticsPref = Prefs.firebaseAnalyticsEnabled
        if (Prefs.prefs.getBoolean(analyticsPref.key, analyticsPref.defaultValue)) {
            analytics = FirebaseAnalytics.getInstance(this)
            FirebaseAnalytics.getInstance(this).setAnalyticsCollectionEnabled(true)
            // The field is copied to a local so that the null check still holds for the logEvent
            // call.
            val current = analytics
            if (current != null) {
                val builder = ParametersBuilder()
                builder.param("version_name", versionNameLazy.value)
                current.logEvent("app_startup", builder.bundle)
            }
            return
        }
        analytics = null
        FirebaseAnalytics.getInstance(this).setAnalyticsCollectionEnabled(false)
    }

    /**
     * Maps a stored NG entry to a readable message by its prefix, and an unknown prefix comes back
     * unchanged. Example: "NAME:abc" drops five characters and formats "abc" into the NG-name
     * message. "NAMEOPT:x" does not match "NAME:" because its fifth character is O, so it reaches
     * the third branch and drops eight characters.
     */
    fun formatNgEntry(version: String): String {
        if (version.startsWith("<<")) {
            return getString(R.string.error_ngword, version.substring(2))
        }

        if (version.startsWith("NAME:")) {
            return getString(R.string.error_ngname, version.substring(5))
        }
        if (version.startsWith("NAMEOPT:")) {
            return getString(R.string.error_ngnameopt, version.substring(8))
        }

        return version
    }

    /**
     * WorkManager reads this when it initializes on demand; passing the injected factory lets
     * workers be built with injected dependencies.
     */
    override val workManagerConfiguration: Configuration get() {
        val builder = Configuration.Builder()
        builder.setWorkerFactory(workerFactory as WorkerFactory)
        return builder.build()
    }

    /**
     * Returns the cached theme while its name still matches the preference and it has not expired;
     * otherwise it loads the named theme and caches it under that name. Example: switching the
     * preference from A to B makes the next call load B, even if A is still fresh.
     */
    fun getAppTheme(): AppTheme {
        val lastTheme = cachedTheme
        if (lastTheme != null && lastTheme.name == Prefs.getString(Prefs.themeName) && !lastTheme.theme.isExpired()) {
            return cachedTheme!!.theme
        }
        val theme = Prefs.getString(Prefs.themeName)
        cachedTheme = CurrentTheme(ThemeLoader.load(this, theme), theme)
        return cachedTheme!!.theme
    }

    /**
     * Builds a slash-separated string of the version, manufacturer, model and Android release,
     * ending in two letters: S, G, L or D for the theme kind, then R for the normal connection
     * mode and T for any other. Example: a SimpleTheme with the normal mode ends in "/SR".
     */
    fun buildClientInfo(): String {
        val themeCode = when (getAppTheme()) {
            is SimpleTheme -> 'S'
            is GeneratedTheme -> 'G'
            is LegacyTheme -> 'L'
            else -> 'D'
        }
        val modeCode = when (ConnectionMode.fromValue(Prefs.getString(Prefs.connectionModePref()))) {
            ConnectionMode.Normal -> 'R'
            else -> 'T'
        }
        return StringBuilder("2chMate ").append(versionNameLazy.value).append("/").append(Build.MANUFACTURER)
            .append("/").append(Build.MODEL).append("/").append(Build.VERSION.RELEASE).append("/")
            .append(themeCode).append(modeCode).toString()
    }

    /**
     * Lets getAppTheme tell whether the cached theme still belongs to the current preference name.
     */
    data class CurrentTheme(val theme: AppTheme, val name: String)

    companion object {

        const val DEBUG = false

        /**
         * Byte tables read by decodeMemberName and decodeName; both are non-null, so the null
         * branches in those methods are not taken with these values.
         */
        private val memberNameData: ByteArray? = byteArrayOf()

        private val nameData: ByteArray? = byteArrayOf()

        /**
         * The key table and key character that decodeString maps and uses; both are set by
         * initKeys.
         */
        private var keyChars: CharArray? = null

        private var keyChar = '\u0000'

        /**
         * This block must stay below the declarations of keyChars and keyChar: companion
         * initializers run top to bottom, so a declaration placed after it would overwrite what
         * initKeys writes.
         */
        init {
            initKeys()
        }

        /**
         * 6 × 60 × 60 × 1000 = 21,600,000 ms.
         */
        const val SIX_HOURS_MS = 21600000L

        /**
         * 5 × 60 × 1000 = 300,000 ms.
         */
        const val FIVE_MINUTES_MS = 300000L

        /**
         * JvmField exposes this to Java callers as a plain static field, with no getter.
         */
        @JvmField
        val BITMAP_CONFIG: Bitmap.Config = Bitmap.Config.ARGB_8888

        /**
         * Each holder builds its object in create on first use. Holders that read instance throw,
         * through the cast or the !!, if reached before onCreate has assigned it.
         */
        private val prefsLazy: LazyHolder<AppStatePrefs> = object : LazyHolder<AppStatePrefs>() {
            override fun create(): AppStatePrefs = AppStatePrefs(instance as Context)
        }

        private val bookmarkStateLazy: LazyHolder<BookmarkState> = object : LazyHolder<BookmarkState>() {
            override fun create(): BookmarkState = BookmarkState(instance!!)
        }

        /**
         * The storage object uses a fixed folder name, and every NG list holder below takes its
         * root path from it.
         */
        private val appStorageLazy: LazyHolder<AppStorage> = object : LazyHolder<AppStorage>() {
            override fun create(): AppStorage = AppStorage(instance as Context, "2chMate")
        }

        private val localSettingsLazy: LazyHolder<LocalSettings> = object : LazyHolder<LocalSettings>() {
            override fun create(): LocalSettings = LocalSettings(instance!!)
        }

        private val connectionStateLazy: LazyHolder<ConnectionState> = object : LazyHolder<ConnectionState>() {
            override fun create(): ConnectionState = ConnectionState(instance!!)
        }

        private val imageStoreLazy: LazyHolder<ImageStore> = object : LazyHolder<ImageStore>() {
            override fun create(): ImageStore = ImageStore(instance!!)
        }

        /**
         * Each NG list holder makes sure the storage root and the list folder exist before it
         * builds the list on its own JSON file, so the first start works with no folders present.
         */
        private val ngWordLazy: LazyHolder<NGWord> = object : LazyHolder<NGWord>() {
            override fun create(): NGWord {
                val root = File(getAppStorage().rootPath)
                root.mkdirs()
                val dir = File(root, "")
                dir.mkdirs()
                return NGWord("NGWord", File(dir, "_word.json"))
            }
        }

        private val ngIdListLazy: LazyHolder<NGIdList> = object : LazyHolder<NGIdList>() {
            override fun create(): NGIdList {
                val root = File(getAppStorage().rootPath)
                root.mkdirs()
                val dir = File(root, "")
                dir.mkdirs()
                return NGIdList(File(dir, "_id.json"))
            }
        }

        private val ngNameLazy: LazyHolder<NGWord> = object : LazyHolder<NGWord>() {
            override fun create(): NGWord {
                val root = File(getAppStorage().rootPath)
                root.mkdirs()
                val dir = File(root, "")
                dir.mkdirs()
                return NGWord("NGName", File(dir, "_name.json"))
            }
        }

        private val ngThreadListLazy: LazyHolder<NGThreadList> = object : LazyHolder<NGThreadList>() {
            override fun create(): NGThreadList {
                val root = File(getAppStorage().rootPath)
                root.mkdirs()
                val dir = File(root, "")
                dir.mkdirs()
                return NGThreadList(File(dir, "_title.json"))
            }
        }

        private val ngBeListLazy: LazyHolder<NGBeList> = object : LazyHolder<NGBeList>() {
            override fun create(): NGBeList {
                val root = File(getAppStorage().rootPath)
                root.mkdirs()
                val dir = File(root, "")
                dir.mkdirs()
                return NGBeList(File(dir, "_be.json"))
            }
        }

        /**
         * The image list is wrapped in a checker, and getNgList returns that checker's owner for
         * the IMAGE type.
         */
        private val ngImageListLazy: LazyHolder<NGImageList.Checker> = object : LazyHolder<NGImageList.Checker>() {
            override fun create(): NGImageList.Checker {
                val root = File(getAppStorage().rootPath)
                root.mkdirs()
                val dir = File(root, "")
                dir.mkdirs()
                return NGImageList.Checker(NGImageList(File(dir, "_image.json")))
            }
        }

        private val configLazy: LazyHolder<AppConfig> = object : LazyHolder<AppConfig>() {
            override fun create(): AppConfig = DefaultAppConfig(instance!!)
        }

        /**
         * The running application: only onCreate sets it, through the private setter, and the
         * holders and helpers below read it.
         */
        var instance: RoidonApp? = null
            private set

        /**
         * Cached result of resolveVersionFlag; null until the first call.
         */
        private var versionFlag: Boolean? = null

        /**
         * Time in ms of the last bookmark cleanup; 0 means none has run yet, so the first check
         * always passes.
         */
        private var lastCheckTimeMillis = 0L

        /**
         * Keeps registerLifecycleObserver from adding a second observer.
         */
        private var observerRegistered = false

        private fun initKeys() {
            keyChars = charArrayOf()
            keyChar = '\u045d'
        }

        /**
         * Reaches the process's Application through the platform ActivityThread class by
         * reflection, so the checks need no context argument; a missing method makes getMethod
         * throw.
         */
        private fun currentApplicationContext(): Context {
            return (Class.forName("android.app.ActivityThread").getMethod("currentApplication")
                .invoke(null) as Context).applicationContext
        }

        /**
         * Reads the injected Prefs2 from the given app, so it fails if injection has not run yet.
         */
        internal fun getPrefs2(app: RoidonApp): Prefs2 {
            return app.mPrefs2.get()
        }

        fun getAppStatePrefs(): AppStatePrefs {
            return prefsLazy.get()
        }

        fun isResEditDialog(ctx: Context): Boolean {
            return ctx is ResEditActivity.Dialog
        }

        /**
         * Only explicit intents can match: an intent with no component returns false, otherwise
         * its class name is compared with the dialog class's name.
         */
        fun isResEditDialogIntent(intent: Intent): Boolean {
            if (intent.component != null) {
                val name = ResEditActivity.Dialog::class.java.name
                val component = intent.component!!
                if (name == component.className) {
                    return true
                }
            }
            return false
        }

        /**
         * The cast throws ClassCastException if the application context is not this class.
         */
        @JvmStatic
        fun getApp(context: Context): RoidonApp {
            return context.applicationContext as RoidonApp
        }

        fun getBookmarkState(): BookmarkState {
            return bookmarkStateLazy.get()
        }

        @JvmStatic
        fun getAppStorage(): AppStorage {
            return appStorageLazy.get()
        }

        /** The app's storage directories (root, NG, user, session, history); the backup walks them. */
        @JvmStatic
        fun directories(): AppStorage = getAppStorage()

        /**
         * Returns the same storage object as getAppStorage, like directories above.
         */
        @JvmStatic
        fun appDirs(): AppStorage = getAppStorage()

        /**
         * Reads the instance's lazy initializer, so it throws if called before onCreate.
         */
        fun maruManager(): MaxAdInitializer {
            return instance!!.maxAdInitializerLazy.value
        }

        fun getLocalSettings(): LocalSettings {
            return localSettingsLazy.get()
        }

        fun getConnectionState(): ConnectionState {
            return connectionStateLazy.get()
        }

        @JvmStatic
        fun getImageStore(): ImageStore {
            return imageStoreLazy.get()
        }

        /**
         * A new holder is built on each call, so this method keeps nothing between calls, and
         * callers that need one Session across calls must hold on to it.
         */
        fun getSession(context: Context): Session {
            return SessionHolder(context).get()
        }

        fun getNgWord(): NGWord {
            return o.MateApplication.getNgWord()
        }

        @JvmStatic
        fun getNgIdList(): NGIdList {
            return ngIdListLazy.get()
        }

        /**
         * Boards whose type carries IDs get the ID list's cached matcher for that board, keyed by
         * the board's string form; all other boards share one default set.
         */
        fun getNgIds(board: BoardID, type: BoardType): NGIdSet {
            if (BoardTypes.hasIds(type)) {
                val word: NGIdList = ngIdListLazy.get()
                return word.getCache(jp.lorvavan.a2chMate.client.BBSUrlInfo.BoardID(board.toString()))
            }
            return CompiledFilterSet.DEFAULT as NGIdSet
        }

        fun getNgName(): NGWord {
            return o.MateApplication.getNgName()
        }

        @JvmStatic
        fun getNgThreadList(): NGThreadList {
            return o.MateApplication.getTitleFilter()
        }

        @JvmStatic
        fun getNgBeList(): NGBeList {
            return o.MateApplication.getBeFilter()
        }

        /**
         * Each NGType maps to exactly one list; the when has no else branch, so adding a type
         * needs a branch here.
         */
        @JvmStatic
        fun getNgList(type: NGType): NGWord {
            return when (type) {
                NGType.ID -> getNgIdList()
                NGType.WORD -> getNgWord()
                NGType.NAME -> getNgName()
                NGType.THREAD -> getNgThreadList()
                NGType.BE -> getNgBeList()
                NGType.IMAGE -> ngImageListLazy.get().owner as NGWord
            }
        }

        /**
         * Calls StartupConfig.reset for the first 13 entries of the id table in order; if the
         * table is shorter, the index error is caught and the remaining resets are skipped.
         */
        fun resetAfterUpdate(context: Context) {
            val ids = intArrayOf()
            try {
            for (index in 0 until 13) {
                StartupConfig.reset(context, ids[index])
            }
            } catch (e: IndexOutOfBoundsException) {
                // The table of preference screens is empty in this tree (hidden): the start goes on
            }
        }

        /**
         * Logs the starting class name, the intent and the request code; the fragment part is
         * always written as null.
         */
        fun logStartActivity(activity: Activity, intent: Intent, requestCode: Int) {
            val name = activity.javaClass.name
            AppLog.d(
                StringBuilder().append(name).append(".startActivity fragment:").append(null as Any?)
                    .append(" intent:").append(intent).append(" requestCode:").append(requestCode).toString()
            )
        }

        /**
         * Copies the intent's extras into a new bundle and adds the data URI string under "_data",
         * which getData reads back; the value is null when the intent had no data.
         */
        fun toBundle(intent: Intent): Bundle {
            val bundle = if (intent.extras != null) {
                Bundle(intent.extras)
            } else {
                Bundle()
            }
            bundle.putString("_data", intent.dataString)
            return bundle
        }

        fun getData(bundle: Bundle): String? {
            return bundle.getString("_data")
        }

        /**
         * The package check runs once per process and its result stays in versionFlag; the first
         * call throws if instance is still null.
         */
        fun resolveVersionFlag(): Boolean {
            if (versionFlag == null) {
                val context: Context = instance!!
                versionFlag = PackageUtils.isPackageInstalled(context.packageManager)
            }
            return versionFlag!!
        }

        /**
         * A fixed client prefix with the version name, followed by the platform http.agent system
         * property; if that property is unset, StringBuilder appends the text "null".
         */
        @JvmStatic
        fun buildUserAgent(context: Context): String {
            val version = (context.applicationContext as RoidonApp).versionNameLazy.value
            val property = System.getProperty("http.agent")
            return StringBuilder("Monazilla/1.00 2chMate/").append(version).append(" ").append(property).toString()
        }

        @JvmStatic
        fun getAppConfig(): AppConfig {
            return configLazy.get()
        }

        internal fun deviceMetric(context: Context): Float {
            return DeviceMetrics.scale(context)
        }

        /**
         * Returns 0 when the memory-limit preference is off.
         */
        @JvmStatic
        fun getThreshold(context: Context, totalRam: Long): Long {
            if (!Prefs.isMemoryLimitEnabled()) {
                return 0L
            }
            return (deviceMetric(context) * 0.0f).toLong()
        }

        /**
         * Creates the arguments bundle when the fragment has none, so the key can be stored
         * whether or not other arguments were set first.
         */
        fun setRequestKey(fragment: Fragment, key: String) {
            var arguments = fragment.arguments
            if (arguments == null) {
                arguments = Bundle()
                fragment.arguments = arguments
            }
            arguments.putString("requestKey", key)
        }

        /**
         * Returns null when the fragment has no arguments or no key was stored.
         */
        fun getRequestKey(fragment: Fragment): String? {
            val arguments = fragment.arguments
            if (arguments != null) {
                return arguments.getString("requestKey", null)
            }
            return null
        }

        fun setLastCheckTime(lastCheckTime: Long) {
            lastCheckTimeMillis = lastCheckTime
        }

        fun getLastCheckTime(): Long {
            return lastCheckTimeMillis
        }

        /**
         * Adds the observer at most once per process; onStart fires each time the process as a
         * whole comes to the foreground, and the work is handed to AsyncRunner instead of running
         * in the callback.
         */
        fun registerLifecycleObserver() {
            if (!observerRegistered) {
                observerRegistered = true
                ProcessLifecycleOwner.get().lifecycle.addObserver(object : DefaultLifecycleObserver {
                    override fun onStart(owner: LifecycleOwner) {
                        AsyncRunner.post {
                            // Runs the bookmark cleanup at most once every 30 minutes
                            val currentTimeMillis = System.currentTimeMillis()
                            if (getLastCheckTime() < currentTimeMillis - 1800000L) {
                                // The time is stored before cleanup runs, so a start arriving
                                // meanwhile sees the new time. Example: with last check 0 and now
                                // 2,000,000, 0 is below 200,000, so cleanup runs and 2,000,000 is
                                // stored; a start at 3,000,000 is skipped, since 2,000,000 is not
                                // below 1,200,000.
                                setLastCheckTime(currentTimeMillis)
                                val app = instance
                                if (app != null) {
                                    val bookmarks = EntryPoints.get(app, AppEntryPoint::class.java)
                                        .bookmarkDatabase()
                                    bookmarks?.cleanup()
                                }
                            }
                        }
                    }
                })
            }
        }

        /**
         * Builds a Session for the context it was given when create runs.
         */
        private class SessionHolder(private val context: Context) : LazyHolder<Session>() {
            override fun create(): Session = Session(context)
        }

        /**
         * Maps the key table one character at a time through a static method taken from
         * MemberCache, and maps keyChar the same way to get keyCode, the width of a grid laid over
         * the table. It then decodes the characters in pairs and finally XORs every character with
         * a fixed mask. The string is written to out[0].
         */
        private fun decodeString(encoded: CharArray, length: Int, key: Byte, out: Array<Any?>) {
            val state = CipherState()
            var table = keyChars
            if (table != null) {
                val mapped = CharArray(table.size)
                for (index in table.indices) {
                    val mappedChar = try {
                        val args = arrayOf<Any?>(table[index].code)
                        var lookup = MemberCache.get(864400674)
                        if (lookup == null) {
                            val complexToFloat = TypedValue.complexToFloat(0)
                            lookup = MemberCache.resolve(
                                (TextUtils.indexOf("", '0') + 1).toChar(),
                                19 - (ViewConfiguration.getTapTimeout() shr 16),
                                (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1) + 1477,
                                -383776349, false, "", arrayOf<Class<*>>(Integer.TYPE)
                            )
                        }
                        (lookup as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    mapped[index] = mappedChar
                }
                table = mapped
            }
            val keyValue = try {
                val args = arrayOf<Any?>(keyChar.code)
                val lookup = MemberCache.get(864400674) ?: MemberCache.resolve(
                    (ViewConfiguration.getMinimumFlingVelocity() shr 16).toChar(),
                    ExpandableListView.getPackedPositionGroup(0L) + 19,
                    View.resolveSizeAndState(0, 0, 0) + 1477,
                    -383776349, false, "", arrayOf<Class<*>>(Integer.TYPE)
                )
                (lookup as Method).invoke(null, *args) as Char
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            val keyCode = keyValue.code
            val decoded = CharArray(length)
            val pairLength: Int
            // With an odd length the last character has no partner, so it is only shifted down by
            // key. Example: length 7 gives pairLength 6, and index 6 is decoded alone.
            if (length % 2 != 0) {
                pairLength = length - 1
                decoded[pairLength] = (encoded[pairLength].code - key).toChar()
            } else {
                pairLength = length
            }
            // Characters are decoded in pairs through the key table
            if (pairLength > 1) {
                state.index = 0
                while (state.index < pairLength) {
                    state.first = encoded[state.index]
                    state.second = encoded[state.index + 1]
                    // A pair of equal characters is not looked up in the grid; each one is only
                    // shifted down by key.
                    if (state.first == state.second) {
                        decoded[state.index] = (state.first.code - key).toChar()
                        decoded[state.index + 1] = (state.second.code - key).toChar()
                    } else {
                        // The position comes from a static method given state and keyCode; the row
                        // and column fields read below are whatever state holds after this call.
                        val position = try {
                            val args = arrayOf<Any?>(
                                state, state, keyCode, state, state, keyCode, state,
                                state, keyCode, state, state, keyCode, state
                            )
                            var lookup = MemberCache.get(-1887698809)
                            if (lookup == null) {
                                lookup = MemberCache.resolve(
                                    Color.alpha(0).toChar(),
                                    -16777201 - Color.rgb(0, 0, 0),
                                    (ViewConfiguration.getTapTimeout() shr 16) + 41,
                                    1440332806, false, "",
                                    arrayOf<Class<*>>(
                                        Any::class.java, Any::class.java, Integer.TYPE, Any::class.java,
                                        Any::class.java, Integer.TYPE, Any::class.java, Any::class.java,
                                        Integer.TYPE, Any::class.java, Any::class.java, Integer.TYPE,
                                        Any::class.java
                                    )
                                )
                            }
                            (lookup as Method).invoke(null, *args) as Int
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        // When the position equals the second column, another static method gives
                        // the table index for the first character, and the second character is
                        // read at row × keyCode + column.
                        if (position == state.secondColumn) {
                            val otherPosition = try {
                                val args = arrayOf<Any?>(
                                    state, state, keyCode, keyCode, state, state,
                                    keyCode, keyCode, state, keyCode, state
                                )
                                var lookup = MemberCache.get(-1348332341)
                                if (lookup == null) {
                                    lookup = MemberCache.resolve(
                                        (KeyEvent.getDeadChar(0, 0) + 22042).toChar(),
                                        15 - (ViewConfiguration.getPressedStateDuration() shr 16),
                                        379 - Color.green(0),
                                        1963436106, false, decodeMemberName(0, 0, 0),
                                        arrayOf<Class<*>>(
                                            Any::class.java, Any::class.java, Integer.TYPE, Integer.TYPE,
                                            Any::class.java, Any::class.java, Integer.TYPE, Integer.TYPE,
                                            Any::class.java, Integer.TYPE, Any::class.java
                                        )
                                    )
                                }
                                (lookup as Method).invoke(null, *args) as Int
                            } catch (e: Throwable) {
                                throw e.cause ?: e
                            }
                            val second = state.secondRow * keyCode + state.secondColumn
                            decoded[state.index] = table!![otherPosition]
                            decoded[state.index + 1] = table[second]
                        } else if (state.firstRow == state.secondRow) {
                            state.firstColumn = (state.firstColumn + keyCode - 1) % keyCode
                            state.secondColumn = (state.secondColumn + keyCode - 1) % keyCode
                            val first = state.firstRow * keyCode + state.firstColumn
                            val second = state.secondRow * keyCode + state.secondColumn
                            decoded[state.index] = table!![first]
                            decoded[state.index + 1] = table[second]
                        } else {
                            val first = state.firstRow * keyCode + state.secondColumn
                            val second = state.secondRow * keyCode + state.firstColumn
                            decoded[state.index] = table!![first]
                            decoded[state.index + 1] = table[second]
                        }
                    }
                    state.index += 2
                }
            }
            // The XOR runs over the whole length, including an odd trailing character.
            for (index in 0 until length) {
                decoded[index] = (decoded[index].code xor 0x359a).toChar()
            }
            out[0] = String(decoded)
        }

        /**
         * Builds length × 4 + 1 bytes read as ISO-8859-1. The first byte is 112 − 3 × offset, and
         * each later byte adds the next data byte, reading from index start × 2 + 4. Example:
         * offset 1 gives 109 as the first byte.
         */
        private fun decodeMemberName(offset: Short, start: Short, length: Byte): String {
            val data = memberNameData
            var value = 112 - offset * 3
            val last = length * 4
            var position = start * 2 + 4
            val bytes = ByteArray(last + 1)
            var index = -1
            // With no data table, the start value is raised by the last index and the read
            // position moves on by one.
            if (data == null) {
                value = last + value
                position++
            }
            while (true) {
                index++
                bytes[index] = value.toByte()
                // The end check comes before the next read, so the final byte never reads data,
                // and length 0 gives one byte with no read.
                if (index == last) {
                    return String(bytes, Charsets.ISO_8859_1)
                }
                value += data!![position]
                position++
            }
        }

        /**
         * Builds 1 − size × 4 bytes as running sums that start at base + 99 and add successive
         * data bytes, the first one read at index start + 5. With size 0 the output is one byte
         * and no data is read.
         */
        private fun decodeName(start: Int, size: Short, base: Short, out: Array<Any?>) {
            val length = 1 - size * 4
            val data = nameData
            var position = start + 4
            var value = base + 99
            val bytes = ByteArray(length)
            var index = 0
            // With no data table, the start value becomes the read position plus the length.
            if (data == null) {
                value = position + length
            }
            while (true) {
                val next = index + 1
                bytes[index] = value.toByte()
                if (next == length) {
                    out[0] = String(bytes, Charsets.ISO_8859_1)
                    return
                }
                position++
                val b = data!![position]
                index = next
                value = b + value
            }
        }
    }
}
