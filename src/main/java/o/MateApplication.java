package o;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.MimeTypeMap;
import android.widget.ExpandableListView;

import androidx.browser.customtabs.CustomTabColorSchemeParams;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.WeakHashMap;
import java.util.regex.Pattern;

import jp.lorvavan.a2chMate.Prefs;
import jp.lorvavan.a2chMate.activity.BoardList2Activity;
import jp.lorvavan.a2chMate.activity.HomeActivity;
import jp.lorvavan.a2chMate.activity.ImageListActivity;
import jp.lorvavan.a2chMate.activity.ImagesViewer2Activity;
import jp.lorvavan.a2chMate.activity.ResEditActivity;
import jp.lorvavan.a2chMate.activity.ResListActivity;
import jp.lorvavan.a2chMate.activity.SearchActivity;
import jp.lorvavan.a2chMate.activity.TabletHomeActivity;
import jp.lorvavan.a2chMate.activity.ThreadListActivity;
import jp.lorvavan.a2chMate.activity.WebViewActivity;
import jp.lorvavan.a2chMate.client.BBSUrlInfo;
import jp.lorvavan.a2chMate.client.MyHttpUtils;
import jp.lorvavan.a2chMate.ng.NGWord;
import androidx.lifecycle.ProcessLifecycleOwner;

import okhttp3.OkHttpClient;

public class MateApplication extends BaseApplication {
    /**
     * The four round keys of decodeBlockCipher. blockKey1 and blockKey0 are XORed with a 64-bit
     * constant and cut to a char inside the first and the second half-step of each round.
     * blockKey2 and blockKey3 go as the last argument of the reflected round call. initBlockKeys
     * sets all four from the static initializer.
     */
    private static char blockKey0;
    private static char blockKey1;
    private static char blockKey2;
    private static char blockKey3;
    /**
     * The square that decodeDigraph first passes char by char through a reflected single-int
     * method before it uses it. digraphKey goes through the same method to give the square's row
     * width. initCharKeys sets both from the static initializer.
     */
    private static char[] digraphTable;
    private static char digraphKey;
    static long startTime;
    /**
     * Set in onCreate before super.onCreate. getInstanceOs returns it, and isLargeScreen calls its
     * getPackageManager(), so that method needs onCreate to have run first.
     */
    private static MateApplication instance;
    /**
     * Null until isLargeScreen first runs; from then on it holds the boxed result of
     * PackageUtils.isPackageInstalled, which is reused for the rest of the process.
     */
    private static Boolean cachedSupported;
    /**
     * Guard of initBootstrap: the first call sets it to true, so the lifecycle observer is added
     * once per process.
     */
    private static boolean initialized;
    /**
     * Byte table of decodeSubtractive. Each byte after the first output byte is subtracted from
     * the running value to give the next byte.
     */
    private static final byte[] subtractiveDeltas = {};
    private static final int subtractiveKeyLength;
    /**
     * decodeCounter and decodeToggle form a pair of static ints that decodeBlockCipher and
     * decodeDigraph step by small constants and reduce modulo 128. They start at 0 and 1 in the
     * static initializer, and all decoder calls share them.
     */
    private static int decodeCounter;
    private static int decodeToggle;
    /**
     * Byte table of decodeAdditive. Each byte is added to the running value to give the next
     * output byte.
     */
    private static final byte[] additiveDeltas;
    private static final int additiveKeyLength;
    /**
     * opaqueCounter and opaqueToggle form the step pair that most methods here advance: add a
     * constant, keep the remainder modulo 128, and in places choose a branch by the parity of the
     * sum. They are plain statics with no locking, so their values at any moment depend on the
     * call history of the whole process, across all threads.
     */
    private static int opaqueCounter;
    private static int opaqueToggle;
    /**
     * Public bitmap format constant, fixed to ARGB_8888 (four bytes per pixel) in the static
     * initializer.
     */
    public static final Bitmap.Config intentDataDefaults;
    /**
     * Every LazyHolder below builds its value in create() on the first get() and hands out that
     * same value afterwards. Most factories pass currentInstance(), so a first get() relies on
     * that call yielding the app.
     */
    private static LazyHolder<BootPreferences> bootPrefsHolder;
    private static LazyHolder<BookmarkState> mirrorHolder;
    private static LazyHolder<SettingsHolder.ViewSettings> settingsHolder;
    private static LazyHolder<StorageDirs> storageHolder;
    private static LazyHolder<RatingStore> ratingHolder;
    private static LazyHolder<ImageStore> imageCacheHolder;
    private static LazyHolder<SearchEngine> fullscreenHolder;
    private static LazyHolder<OkHttpClient> httpClientHolder;
    private static LazyHolder<Session> sessionStoreHolder;
    private static LazyHolder<NGWord> ngWordHolder;
    private static LazyHolder<IdWordFilter> idWordHolder;
    private static LazyHolder<NGWord> ngNameHolder;
    private static LazyHolder<ThreadNGWord> titleHolder;
    private static LazyHolder<NGBeList> beHolder;
    private static LazyHolder<ImageFilter.Checker> imageWriterHolder;
    private static LazyHolder<AppConfig> onLoadHolder;
    private static LazyHolder<ExifDataCache> exifHolder;
    /**
     * Theme last loaded by createViewTheme. activeBackendKey holds the themeName preference it was
     * loaded for. getViewTheme reuses the theme while that key still matches and the theme file is
     * unchanged; reset() and dispatch case 9 set it to null to force a reload.
     */
    private ThemeStyle activeBackend;
    private String activeBackendKey;
    /**
     * Wall-clock millis of the last time refreshPeriodically started its task. It starts at 0, so
     * on both of that method's paths the first call compares against 900000 and starts the task.
     */
    private long lastCheckTime;
    /**
     * Name arrays from headerNamesFor, keyed by variant 0 or 1. The keys are boxed through
     * Integer.valueOf, which keeps the boxes for small values strongly reachable in its own cache,
     * so these weak keys are not cleared and the entries stay cached.
     */
    private final WeakHashMap<Integer, String[]> headerCache = new WeakHashMap<>();
    /**
     * Counter of running tasks named "app". onTaskStart and onTaskEnd read it through getCounter,
     * and it stores the refCount and the first and last uptime stamps.
     */
    private final core.TrackedResource counterHolder = new core.TrackedResource("app");

    static {
        // The step pairs get their start values before initCharKeys and initBlockKeys run, because
        // initBlockKeys reads opaqueCounter and writes opaqueToggle.
        subtractiveKeyLength = 109;
        decodeCounter = 0;
        decodeToggle = 1;
        additiveDeltas = new byte[]{};
        additiveKeyLength = 21;
        opaqueCounter = 0;
        opaqueToggle = 1;
        initCharKeys();
        initBlockKeys();
        intentDataDefaults = Bitmap.Config.ARGB_8888;
        // Only factories are built here. None of them runs during class setup: each runs inside
        // the first get() of its holder.
        bootPrefsHolder = new LazyHolder<BootPreferences>() {
            @Override
            public final BootPreferences create() {
                return new BootPreferences(currentInstance());
            }
        };
        mirrorHolder = new LazyHolder<BookmarkState>() {
            @Override
            public final BookmarkState create() {
                return new BookmarkState(currentInstance());
            }
        };
        settingsHolder = new LazyHolder<SettingsHolder.ViewSettings>() {
            @Override
            public final SettingsHolder.ViewSettings create() {
                return new SettingsHolder.ViewSettings(currentInstance());
            }
        };
        storageHolder = new LazyHolder<StorageDirs>() {
            @Override
            public final StorageDirs create() {
                return new StorageDirs(currentInstance(), "2chMate");
            }
        };
        ratingHolder = new LazyHolder<RatingStore>() {
            @Override
            public final RatingStore create() {
                return new RatingStore(currentInstance());
            }
        };
        imageCacheHolder = new LazyHolder<ImageStore>() {
            @Override
            public final ImageStore create() {
                return new ImageStore(currentInstance());
            }
        };
        fullscreenHolder = new LazyHolder<SearchEngine>() {
            @Override
            public final SearchEngine create() {
                return new SearchEngine(currentInstance());
            }
        };
        httpClientHolder = new LazyHolder<OkHttpClient>() {
            @Override
            public final OkHttpClient create() {
                Context context = currentInstance();
                File dir = new File(context.getCacheDir(), "cache3");
                OkHttpClient base = MyHttpUtils.getClient();
                OkHttpClient.Builder builder = base.newBuilder();
                // 10 * 1024 * 1024L is 10,485,760 bytes of HTTP response cache in the cache3
                // folder under getCacheDir(). newBuilder() shares the base client's connection
                // pool and dispatcher, so this client adds a disk cache without opening a second
                // pool.
                okhttp3.Cache cache = new okhttp3.Cache(dir, 10 * 1024 * 1024L);
                builder.cache(cache);
                return builder.build();
            }
        };
        sessionStoreHolder = new LazyHolder<Session>() {
            @Override
            public final Session create() {
                return new Session(currentInstance());
            }
        };
        ngWordHolder = new LazyHolder<NGWord>() {
            @Override
            public final NGWord create() {
                // All NG holders follow one pattern. They read the storage root from
                // getCommonHolder(), so StorageDirs is built first, then run mkdirs on the root
                // and its sub folder (a no-op when they exist) so the JSON file's parent folder is
                // there before the filter opens it. Each holder names its own file.
                String path = getCommonHolder().rootPath;
                File base = new File(path);
                base.mkdirs();
                File subDir = new File(base, "");
                subDir.mkdirs();
                File file = new File(subDir, "_word.json");
                return new NGWord("NGWord", file);
            }
        };
        idWordHolder = new LazyHolder<IdWordFilter>() {
            @Override
            public final IdWordFilter create() {
                String path = getCommonHolder().rootPath;
                File base = new File(path);
                base.mkdirs();
                File subDir = new File(base, "");
                subDir.mkdirs();
                File file = new File(subDir, "_id.json");
                return new IdWordFilter(file);
            }
        };
        ngNameHolder = new LazyHolder<NGWord>() {
            @Override
            public final NGWord create() {
                String path = getCommonHolder().rootPath;
                File base = new File(path);
                base.mkdirs();
                File subDir = new File(base, "");
                subDir.mkdirs();
                File file = new File(subDir, "_name.json");
                return new NGWord("NGName", file);
            }
        };
        titleHolder = new LazyHolder<ThreadNGWord>() {
            @Override
            public final ThreadNGWord create() {
                String path = getCommonHolder().rootPath;
                File base = new File(path);
                base.mkdirs();
                File subDir = new File(base, "");
                subDir.mkdirs();
                File file = new File(subDir, "_title.json");
                return new ThreadNGWord(file);
            }
        };
        beHolder = new LazyHolder<NGBeList>() {
            @Override
            public final NGBeList create() {
                String path = getCommonHolder().rootPath;
                File base = new File(path);
                base.mkdirs();
                File subDir = new File(base, "");
                subDir.mkdirs();
                File file = new File(subDir, "_be.json");
                return new NGBeList(file);
            }
        };
        imageWriterHolder = new LazyHolder<ImageFilter.Checker>() {
            @Override
            public final ImageFilter.Checker create() {
                String path = getCommonHolder().rootPath;
                File base = new File(path);
                base.mkdirs();
                File subDir = new File(base, "");
                subDir.mkdirs();
                File file = new File(subDir, "_image.json");
                // The image rules are loaded into an ImageFilter, and callers receive it only
                // wrapped in an ImageFilter.Checker.
                ImageFilter filter = new ImageFilter(file);
                return new ImageFilter.Checker(filter);
            }
        };
        onLoadHolder = new LazyHolder<AppConfig>() {
            @Override
            public final AppConfig create() {
                return new DefaultAppConfig(currentInstance());
            }
        };
        exifHolder = new LazyHolder<ExifDataCache>() {
            @Override
            public final ExifDataCache create() {
                return new ExifDataCache(currentInstance());
            }
        };
        // Worked trace: after initBlockKeys, opaqueToggle is 81, so step is 81 + 121 = 202 and
        // opaqueCounter becomes 202 % 128 = 74. Since 202 is even, the division below is skipped
        // when the class is set up.
        int step = opaqueToggle + 121;
        opaqueCounter = step % 128;
        if (step % 2 != 0) {
            int crash = 12 / 0;
        }
    }

    // Routes to the private helpers below; the case is computed from the three int arguments.
    public static Object dispatch(Object[] objects, int anchor, int pullAddition, int point) {
        // The switch value is a linear sum of the three ints plus bitwise mixes of them. It is
        // computed in int arithmetic, so overflow wraps. Any value outside 1 to 15 falls to
        // openUrlDefault. Each public wrapper supplies its own constant pair for anchor and
        // pullAddition and packs its arguments into objects in the order the chosen helper unpacks
        // them.
        int notAnchor = ~anchor;
        switch (anchor * 303 + pullAddition * -301 + (~(~point | notAnchor | pullAddition) | ~(anchor | pullAddition | point)) * -302
                + ~(notAnchor | pullAddition | point) * -604 + (~(anchor | ~pullAddition) | ~(pullAddition | point)) * 302) {
            case 1: {
                return openCustomTab(objects);
            }
            case 2: {
                return clearCache(objects);
            }
            case 3: {
                return openMailWithBundle(objects);
            }
            case 4: {
                return openUrlWithBoard(objects);
            }
            case 5: {
                return getTitleFilterOs(objects);
            }
            case 6: {
                return enableMirror(objects);
            }
            case 7: {
                return getBackendNamesOs(objects);
            }
            case 8: {
                return logStartActivityOs(objects);
            }
            case 9: {
                // Sets the cached theme to null, so the next getViewTheme loads it again from the
                // themeName preference; this case returns null.
                MateApplication app = (MateApplication) objects[0];
                int zero = 2 % 2;
                int step = opaqueCounter + 57;
                int toggled = opaqueToggle = step % 128;
                int parity = step % 2;
                app.activeBackend = null;
                int nextStep = toggled + 125;
                opaqueCounter = nextStep % 128;
                if (nextStep % 2 != 0) {
                    int crash = 6 / 0;
                }
                return null;
            }
            case 10: {
                // EulaActivity and ResEditActivity.Dialog both count as dialogs on every path. Any
                // other Activity is a dialog only when its start intent has isDialog set to true,
                // and a context that is not an Activity is not a dialog.
                Context context = (Context) objects[0];
                int zero = 2 % 2;
                if (!(context instanceof EulaActivity)) {
                    if (!(context instanceof ResEditActivity.Dialog)) {
                        if (context instanceof Activity) {
                            int step = opaqueCounter + 53;
                            opaqueToggle = step % 128;
                            int parity = step % 2;
                            return ((Activity) context).getIntent().getBooleanExtra("isDialog", false);
                        }
                        return false;
                    }
                    int step = opaqueCounter + 5;
                    opaqueToggle = step % 128;
                    if (step % 2 != 0) {
                        return true;
                    }
                }
                return true;
            }
            case 11: {
                return getViewHolderOs(objects);
            }
            case 12: {
                return getHttpClientOs(objects);
            }
            case 13: {
                return openBoardListIntent(objects);
            }
            case 14: {
                return getInstanceOs(objects);
            }
            case 15: {
                return initBootstrap(objects);
            }
            default: {
                return openUrlDefault(objects);
            }
        }
    }

    // Decodes a string with a 16-round block cipher whose round function is looked up reflectively.
    private static void decodeBlockCipher(int outputLength, char[] input, Object[] out) {
        // The method works on pairs. result has input's length, and each outer pass takes a
        // two-char block at cursor.index, runs the rounds, and writes result at cursor.index and
        // the slot after it. Moving to the next block is left to the reflected call that receives
        // the cursor. Any failure, checked ones from the reflected calls included, leaves through
        // sneakyThrow.
        try {
            int zero = 2 % 2;
            DecodeCursor cursor = new DecodeCursor();
            char[] result = new char[input.length];
            cursor.index = 0;
            char[] block = new char[2];
            int step = decodeToggle + 85;
            decodeCounter = step % 128;
            int parity = step % 2;
            while (cursor.index < input.length) {
                int blockStep = decodeToggle + 107;
                decodeCounter = blockStep % 128;
                int blockParity = blockStep % 2;
                // Each block starts from sum 58224 and loses 40503 per round. After round one it
                // is 58224 - 40503 = 17721, and after round two 17721 - 40503 = -22782. It stays
                // an int and enters the mix as is, without being cut to 16 bits.
                int sum = 58224;
                if (blockParity != 0) {
                    block[1] = input[cursor.index];
                    block[0] = input[cursor.index >> 1];
                } else {
                    block[0] = input[cursor.index];
                    block[1] = input[cursor.index + 1];
                }
                int round = 0;
                while (true) {
                    Throwable error;
                    failed: {
                        // Sixteen rounds. Each round first replaces block[1] using block[0], then
                        // replaces block[0] using the new block[1], so each half feeds the next
                        // step.
                        if (round < 16) {
                            int roundStep = decodeCounter + 7;
                            decodeToggle = roundStep % 128;
                            int roundParity = roundStep % 2;
                            char high = block[1];
                            char low = block[0];
                            // By Java precedence this is (low + sum) XOR ((low << 4) + key), not a
                            // left-to-right chain. shifted is the half moved right by 5. Both
                            // values go, with the other half and blockKey2, to the reflected
                            // four-int method that returns the new char.
                            int mixed = low + sum ^ (low << 4) + (char) (int) (blockKey1 ^ 0xf1ae62962905115bL);
                            int shifted = low >>> 5;
                            char key = blockKey2;
                            char charValue;
                            try {
                                Object[] args = new Object[4];
                                args[3] = (int) key;
                                args[2] = shifted;
                                args[1] = mixed;
                                args[0] = (int) high;
                                // The Method is cached in ReflectionCache.methods under a fixed
                                // int key. Only the first lookup resolves the owner class and
                                // decodes the method name; later rounds and later calls reuse the
                                // cached object.
                                Object method = ReflectionCache.methods.get(-1887118671);
                                if (method == null) {
                                    char classKey = (char) ((ViewConfiguration.getJumpTapTimeout() >> 16) + 64096);
                                    int classLength = 15 - (ViewConfiguration.getMinimumFlingVelocity() >> 16);
                                    long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                                    Class owner = (Class) ReflectionCache.resolveClass(classKey, classLength,
                                            459 - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1));
                                    byte nameStart = (byte) 0;
                                    byte nameOffset = (byte) (nameStart + 1);
                                    Object[] methodName = new Object[1];
                                    decodeSubtractive(nameStart, nameOffset, (byte) (nameOffset - 1), methodName);
                                    method = owner.getMethod((String) methodName[0], int.class, int.class, int.class, int.class);
                                    ReflectionCache.methods.put(-1887118671, method);
                                }
                                charValue = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable thrown) {
                                error = thrown;
                                break failed;
                            }
                            block[1] = charValue;
                            char other = block[0];
                            // The second half-step mirrors the first: it mixes the new block[1]
                            // with sum and blockKey0, and updates block[0] through the same cached
                            // method with blockKey3.
                            int mixedNext = charValue + sum ^ (charValue << 4) + (char) (int) (blockKey0 ^ 0xf1ae62962905115bL);
                            int shiftedNext = charValue >>> 5;
                            char keyNext = blockKey3;
                            char nextValue;
                            try {
                                Object[] args = new Object[4];
                                args[3] = (int) keyNext;
                                args[2] = shiftedNext;
                                args[1] = mixedNext;
                                args[0] = (int) other;
                                Object method = ReflectionCache.methods.get(-1887118671);
                                if (method == null) {
                                    Class owner = (Class) ReflectionCache.resolveClass((char) (Color.argb(0, 0, 0, 0) + 64096),
                                            15 - (ViewConfiguration.getPressedStateDuration() >> 16),
                                            458 - (ViewConfiguration.getScrollDefaultDelay() >> 16));
                                    byte nameStart = (byte) 0;
                                    byte nameOffset = (byte) (nameStart + 1);
                                    Object[] methodName = new Object[1];
                                    decodeSubtractive(nameStart, nameOffset, (byte) (nameOffset - 1), methodName);
                                    method = owner.getMethod((String) methodName[0], int.class, int.class, int.class, int.class);
                                    ReflectionCache.methods.put(-1887118671, method);
                                }
                                nextValue = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable thrown) {
                                error = thrown;
                                break failed;
                            }
                            block[0] = nextValue;
                            // sum changes only after both halves of a round are updated, so both
                            // half-steps of one round see the same sum.
                            sum -= 40503;
                            round++;
                            continue;
                        }
                        // After the 16 rounds the decoded block is stored. The reflected
                        // two-argument call, which gets the cursor twice, then runs; the break
                        // that leaves the inner loop is reached only when that call succeeds.
                        result[cursor.index] = block[0];
                        result[cursor.index + 1] = block[1];
                        try {
                            Object[] args = {cursor, cursor};
                            Object method = ReflectionCache.methods.get(688104019);
                            if (method == null) {
                                long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                                float pointLength = PointF.length(0.0F, 0.0F);
                                Class owner = (Class) ReflectionCache.resolveClass((char) ((zoomControlsTimeout
                                        < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) + 64095),
                                        (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1) + 15,
                                        TextUtils.lastIndexOf("", '0', 0) + 459);
                                byte nameStart = (byte) 0;
                                byte nameOffset = (byte) nameStart;
                                Object[] methodName = new Object[1];
                                decodeSubtractive(nameStart, nameOffset, (byte) nameOffset, methodName);
                                method = owner.getMethod((String) methodName[0], Object.class, Object.class);
                                ReflectionCache.methods.put(688104019, method);
                            }
                            ((Method) method).invoke(null, args);
                            break;
                        } catch (Throwable thrown) {
                            error = thrown;
                        }
                    }
                    // Method.invoke wraps the target's own exception in InvocationTargetException.
                    // Rethrowing getCause() when it is set hands callers the original exception
                    // rather than the reflection wrapper.
                    Throwable cause = error.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw error;
                }
            }
            // new String(result, 0, outputLength) keeps only the first outputLength chars, so
            // outputLength must not exceed input.length or the constructor throws.
            out[0] = new String(result, 0, outputLength);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static Object getInstanceOs(Object[] objects) {
        // Returns the object that onCreate stored in instance, or null if onCreate has not run
        // yet.
        int zero = 2 % 2;
        int step = opaqueToggle + 77;
        opaqueCounter = step % 128;
        if (step % 2 != 0) {
            throw null;
        }
        return instance;
    }

    // Decodes a string with a digraph substitution over a table that is itself decoded reflectively.
    private static void decodeDigraph(int length, byte shift, char[] input, Object[] out) {
        // Three stages. First, the square (when present) and its width are decoded through the
        // reflected single-int method. Then the pair substitution over the first length chars of
        // input is undone. Finally each char is XORed with 0x359a. shift is subtracted only from
        // chars that skip the square: an odd last char and both chars of a pair whose two chars
        // are equal.
        try {
            int zero = 2 % 2;
            DigraphState state = new DigraphState();
            char[] table = digraphTable;
            Throwable failure;
            failed: {
                // When digraphTable is null this stage is skipped and the square is used as
                // stored; the width is decoded in any case.
                if (table != null) {
                    int tableLength = table.length;
                    char[] decodedTable = new char[tableLength];
                    for (int index = 0; index < tableLength; index++) {
                        int step = decodeCounter + 13;
                        decodeToggle = step % 128;
                        int parity = step % 2;
                        char raw = table[index];
                        char charValue;
                        try {
                            Object[] args = {(int) raw};
                            Object method = ReflectionCache.methods.get(-1453284926);
                            if (method == null) {
                                char classKey = (char) (-1 - TextUtils.lastIndexOf("", '0', 0));
                                float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                                method = ((Class) ReflectionCache.resolveClass(classKey,
                                        (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1) + 26,
                                        (ViewConfiguration.getWindowTouchSlop() >> 8) + 1287)).getMethod("", int.class);
                                ReflectionCache.methods.put(-1453284926, method);
                            }
                            charValue = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable thrown) {
                            failure = thrown;
                            break failed;
                        }
                        decodedTable[index] = charValue;
                    }
                    int step = decodeToggle + 55;
                    decodeCounter = step % 128;
                    int parity = step % 2;
                    table = decodedTable;
                }
                // width is the square's row length: a position is row * width + column. For
                // example, with width 5, row 2 and column 3 is index 13.
                char rawKey = digraphKey;
                char width;
                try {
                    Object[] args = {(int) rawKey};
                    Object method = ReflectionCache.methods.get(-1453284926);
                    if (method == null) {
                        method = ((Class) ReflectionCache.resolveClass((char) ExpandableListView.getPackedPositionGroup(0L),
                                (android.os.Process.myPid() >> 22) + 26, TextUtils.lastIndexOf("", '0', 0, 0) + 1288))
                                .getMethod("", int.class);
                        ReflectionCache.methods.put(-1453284926, method);
                    }
                    width = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable thrown) {
                    failure = thrown;
                    break failed;
                }
                char[] result = new char[length];
                int pairEnd;
                // An odd length leaves the last char without a partner. For example, length 7
                // gives pairEnd 6: char 6 only loses shift, and the loop decodes the pairs 0-1,
                // 2-3 and 4-5.
                if (length % 2 != 0) {
                    pairEnd = length - 1;
                    result[pairEnd] = (char) (input[pairEnd] - shift);
                } else {
                    pairEnd = length;
                }
                // With a length below 2, pairEnd is 0 and the pair loop is skipped. Length 0 then
                // yields an empty string; length 1 yields the one char minus shift, XORed.
                if (pairEnd > 1) {
                    state.position = 0;
                    while (state.position < pairEnd) {
                        state.first = input[state.position];
                        state.second = input[state.position + 1];
                        if (state.first == state.second) {
                            int step = decodeCounter + 63;
                            decodeToggle = step % 128;
                            int parity = step % 2;
                            result[state.position] = (char) (state.first - shift);
                            result[state.position + 1] = (char) (state.second - shift);
                        } else {
                            int firstLookup;
                            try {
                                Object[] args = new Object[13];
                                args[12] = state;
                                args[11] = (int) width;
                                args[10] = state;
                                args[9] = state;
                                args[8] = (int) width;
                                args[7] = state;
                                args[6] = state;
                                args[5] = (int) width;
                                args[4] = state;
                                args[3] = state;
                                args[2] = (int) width;
                                args[1] = state;
                                args[0] = state;
                                Object method = ReflectionCache.methods.get(1992554271);
                                if (method == null) {
                                    method = ((Class) ReflectionCache.resolveClass((char) (51968
                                            - TextUtils.indexOf("", "")),
                                            7 - (ViewConfiguration.getWindowTouchSlop() >> 8),
                                            1455 - AndroidCharacter.getMirror('0')))
                                            .getMethod("", Object.class, Object.class, int.class, Object.class,
                                            Object.class, int.class, Object.class, Object.class, int.class,
                                            Object.class, Object.class, int.class, Object.class);
                                    ReflectionCache.methods.put(1992554271, method);
                                }
                                // The 13-argument call receives the shared state and the width and
                                // returns an index, which is compared with state.secondColumn. The
                                // row and column fields of state read next are not assigned
                                // anywhere earlier in this method.
                                firstLookup = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable thrown) {
                                failure = thrown;
                                break failed;
                            }
                            // Three cases for an unequal pair. When the lookup equals
                            // secondColumn, the second reflected call gives the first output
                            // index. When both chars share a row, each moves one column left,
                            // wrapping around. Otherwise each char takes the other's column within
                            // its own row.
                            if (firstLookup == state.secondColumn) {
                                int secondLookup;
                                try {
                                    Object[] args = new Object[11];
                                    args[10] = state;
                                    args[9] = (int) width;
                                    args[8] = state;
                                    args[7] = (int) width;
                                    args[6] = (int) width;
                                    args[5] = state;
                                    args[4] = state;
                                    args[3] = (int) width;
                                    args[2] = (int) width;
                                    args[1] = state;
                                    args[0] = state;
                                    Object method = ReflectionCache.methods.get(-422669761);
                                    if (method == null) {
                                        method = ((Class) ReflectionCache.resolveClass((char) (ViewConfiguration.getKeyRepeatTimeout()
                                                >> 16), 4 - ExpandableListView.getPackedPositionChild(0L),
                                                View.resolveSize(0, 0) + 1346))
                                                .getMethod("", Object.class, Object.class, int.class, int.class,
                                                Object.class, Object.class, int.class, int.class, Object.class,
                                                int.class, Object.class);
                                        ReflectionCache.methods.put(-422669761, method);
                                    }
                                    secondLookup = (Integer) ((Method) method).invoke(null, args);
                                } catch (Throwable thrown) {
                                    failure = thrown;
                                    break failed;
                                }
                                int secondIndex = state.secondRow * width + state.secondColumn;
                                result[state.position] = table[secondLookup];
                                result[state.position + 1] = table[secondIndex];
                                int step = decodeCounter + 103;
                                decodeToggle = step % 128;
                                int parity = step % 2;
                            } else if (state.firstRow == state.secondRow) {
                                // Adding width - 1 before the modulo keeps the column from going
                                // negative. For example, with width 5, column 0 becomes (0 + 4) %
                                // 5 = 4 and column 3 becomes 2.
                                state.firstColumn = (state.firstColumn + width - 1) % width;
                                state.secondColumn = (state.secondColumn + width - 1) % width;
                                int firstIndex = state.firstRow * width + state.firstColumn;
                                int secondIndex = state.secondRow * width + state.secondColumn;
                                result[state.position] = table[firstIndex];
                                result[state.position + 1] = table[secondIndex];
                            } else {
                                // Example with width 5: first at row 1, column 4 and second at row
                                // 3, column 0 give indexes 1 * 5 + 0 = 5 and 3 * 5 + 4 = 19.
                                int firstIndex = state.firstRow * width + state.secondColumn;
                                int secondIndex = state.secondRow * width + state.firstColumn;
                                result[state.position] = table[firstIndex];
                                result[state.position + 1] = table[secondIndex];
                            }
                        }
                        state.position += 2;
                    }
                }
                // The XOR runs over all length chars after the substitution, including the odd
                // last char and the chars of equal pairs.
                for (int index = 0; index < length; index++) {
                    int step = decodeCounter + 91;
                    decodeToggle = step % 128;
                    int parity = step % 2;
                    result[index] ^= 0x359a;
                }
                out[0] = new String(result);
                return;
            }
            // Rethrows the cause of a failed reflected call when it has one, so the real exception
            // reaches sneakyThrow.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Scans the current thread's stack against a reflected name list and class loader, and records matches in flag fields.
    @Override
    public void attachBaseContext(Context context) {
        // The step pair advances first, then super.attachBaseContext runs. The calls below that
        // are invoked on this object therefore see an attached base context.
        try {
            int zero = 2 % 2;
            int step = opaqueCounter + 101;
            opaqueToggle = step % 128;
            int parity = step % 2;
            super.attachBaseContext(context);
            try {
            float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
            int threadSourceLength = 16 - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1);
            byte threadSourceKey = (byte) (AndroidCharacter.getMirror('0') + 74);
            char[] threadSourceChars = {};
            Object[] threadSourceName = new Object[1];
            decodeDigraph(threadSourceLength, threadSourceKey, threadSourceChars, threadSourceName);
            Class<?> threadSource = Class.forName((String) threadSourceName[0]);
            int threadGetterLength = View.MeasureSpec.makeMeasureSpec(0, 0) + 13;
            long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
            byte threadGetterKey = (byte) (66 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1));
            char[] threadGetterChars = {};
            Object[] threadGetterName = new Object[1];
            decodeDigraph(threadGetterLength, threadGetterKey, threadGetterChars, threadGetterName);
            Thread thread = (Thread) threadSource.getMethod((String) threadGetterName[0]).invoke(null);
            float complexToFloat = TypedValue.complexToFloat(0);
            int traceSourceLength = 16 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1);
            byte traceSourceKey = (byte) (121 - ExpandableListView.getPackedPositionChild(0L));
            char[] traceSourceChars = {};
            Object[] traceSourceName = new Object[1];
            decodeDigraph(traceSourceLength, traceSourceKey, traceSourceChars, traceSourceName);
            Class<?> traceSource = Class.forName((String) traceSourceName[0]);
            int traceGetterLength = 13 - (android.os.Process.myPid() >> 22);
            byte traceGetterKey = (byte) (52 - (ViewConfiguration.getWindowTouchSlop() >> 8));
            char[] traceGetterChars = {};
            Object[] traceGetterName = new Object[1];
            decodeDigraph(traceGetterLength, traceGetterKey, traceGetterChars, traceGetterName);
            // The frame list is obtained through reflection: a class and a getter give a Thread,
            // and a second class and getter, invoked on that thread, give its StackTraceElement
            // array.
            StackTraceElement[] stack = (StackTraceElement[]) traceSource.getMethod((String) traceGetterName[0]).invoke(thread);
            Object[] watchedNames;
            try {
                Object method = ReflectionCache.methods.get(-267349886);
                if (method == null) {
                    Class owner = (Class) ReflectionCache.resolveClass((char) ((ViewConfiguration.getLongPressTimeout()
                            >> 16) + 27551), TextUtils.indexOf("", "", 0) + 14, 419 - TextUtils.indexOf("", '0'));
                    byte nameStart = (byte) 0;
                    byte nameOffset = (byte) nameStart;
                    Object[] getterName = new Object[1];
                    decodeAdditive(nameStart, nameOffset, (byte) nameOffset, getterName);
                    method = owner.getMethod((String) getterName[0], null);
                    ReflectionCache.methods.put(-267349886, method);
                }
                // watchedNames comes from a no-argument static method found once and cached in
                // ReflectionCache.methods. If it fails, the cause is rethrown and the outer catch
                // ends the checks.
                watchedNames = (Object[]) ((Method) method).invoke(null, null);
            } catch (Throwable thrown) {
                Throwable cause = thrown.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw thrown;
            }
            double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
            Class loaderFlagOwner = (Class) ReflectionCache.resolveClass((char) (27551
                    - (convertQuartSecToDecDegrees > 0.0 ? 1 : convertQuartSecToDecDegrees == 0.0 ? 0 : -1)),
                    KeyEvent.keyCodeFromString("") + 14, TextUtils.getOffsetBefore("", 0) + 420);
            byte flagStart = (byte) 0;
            byte flagOffset = (byte) flagStart;
            byte loaderFlagSeed = (byte) (flagOffset + 1);
            Object[] loaderFlagName = new Object[1];
            // The two flag fields differ only in the seed passed to decodeAdditive: loaderFlagSeed
            // (one more than flagOffset) names the loader flag, and matchFlagSeed names the match
            // flag. Both are set to 0 before the scan, so a 1 afterwards comes from this scan.
            decodeAdditive(flagStart, flagOffset, loaderFlagSeed, loaderFlagName);
            loaderFlagOwner.getField((String) loaderFlagName[0]).setInt(null, 0);
            float scrollFriction = ViewConfiguration.getScrollFriction();
            int infoSourceLength = 24 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1);
            byte infoSourceKey = (byte) (TextUtils.lastIndexOf("", '0', 0, 0) + 120);
            char[] infoSourceChars = {};
            Object[] infoSourceName = new Object[1];
            decodeDigraph(infoSourceLength, infoSourceKey, infoSourceChars, infoSourceName);
            Class<?> infoSource = Class.forName((String) infoSourceName[0]);
            int infoGetterLength = 18 - View.resolveSize(0, 0);
            byte infoGetterKey = (byte) (25 - (android.os.Process.myTid() >> 22));
            char[] infoGetterChars = {};
            Object[] infoGetterName = new Object[1];
            decodeDigraph(infoGetterLength, infoGetterKey, infoGetterChars, infoGetterName);
            ApplicationInfo info = (ApplicationInfo) infoSource.getMethod((String) infoGetterName[0]).invoke(this);
            int fieldOwnerLength = (ViewConfiguration.getFadingEdgeLength() >> 16) + 34;
            long cpuTimeAgain = android.os.Process.getElapsedCpuTime();
            byte fieldOwnerKey = (byte) ((cpuTimeAgain < 0L ? -1 : cpuTimeAgain == 0L ? 0 : 1) + 76);
            char[] fieldOwnerChars = {};
            Object[] fieldOwnerName = new Object[1];
            decodeDigraph(fieldOwnerLength, fieldOwnerKey, fieldOwnerChars, fieldOwnerName);
            Class<?> fieldOwner = Class.forName((String) fieldOwnerName[0]);
            int fieldNameLength = 9 - (ViewConfiguration.getTapTimeout() >> 16);
            byte fieldNameKey = (byte) ((KeyEvent.getMaxKeyCode() >> 16) + 54);
            char[] fieldNameChars = {};
            Object[] fieldName = new Object[1];
            decodeDigraph(fieldNameLength, fieldNameKey, fieldNameChars, fieldName);
            // A String read from a declared field of the app's ApplicationInfo. A frame counts
            // toward the loader test when the toString() of its class's loader contains this text.
            String loaderMarker = (String) fieldOwner.getDeclaredField((String) fieldName[0]).get(info);
            int nameSourceLength = (byte) KeyEvent.getModifierMetaStateMask() + 28;
            long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
            byte nameSourceKey = (byte) ((packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1) + 63);
            char[] nameSourceChars = {};
            Object[] nameSourceName = new Object[1];
            decodeDigraph(nameSourceLength, nameSourceKey, nameSourceChars, nameSourceName);
            Class<?> nameSource = Class.forName((String) nameSourceName[0]);
            int nameGetterLength = 12 - ExpandableListView.getPackedPositionGroup(0L);
            byte nameGetterKey = (byte) (Color.rgb(0, 0, 0) + 16777275);
            char[] nameGetterChars = {};
            Object[] nameGetterName = new Object[1];
            decodeDigraph(nameGetterLength, nameGetterKey, nameGetterChars, nameGetterName);
            // classNameGetter is the reflected no-argument method invoked on each
            // StackTraceElement to get the frame's class name, as a String.
            Method classNameGetter = nameSource.getMethod((String) nameGetterName[0]);
            Class matchFlagOwner = (Class) ReflectionCache.resolveClass((char) (View.MeasureSpec.getMode(0)
                    + 27551), -16777202 - Color.rgb(0, 0, 0), TextUtils.getOffsetAfter("", 0) + 420);
            byte matchFlagSeed = (byte) flagOffset;
            Object[] matchFlagName = new Object[1];
            decodeAdditive(flagStart, flagOffset, matchFlagSeed, matchFlagName);
            matchFlagOwner.getField((String) matchFlagName[0]).setInt(null, 0);
            int length = stack.length;
            int loaderSeen = 0;
            // Frames are visited in stack order. A frame whose class name equals an entry of
            // watchedNames sets the match flag to 1 and ends the scan. Otherwise, if the frame
            // class's loader text contains loaderMarker, the first such frame only sets
            // loaderSeen, and a second one sets the loader flag to 1 and ends the scan.
            scan: for (int frameIndex = 0; frameIndex < length; frameIndex++) {
                int frameStep = opaqueCounter + 91;
                opaqueToggle = frameStep % 128;
                StackTraceElement element;
                int watchedCount;
                int watchedIndex;
                if (frameStep % 2 == 0) {
                    element = stack[frameIndex];
                    watchedCount = watchedNames.length;
                    watchedIndex = 1;
                } else {
                    element = stack[frameIndex];
                    watchedCount = watchedNames.length;
                    watchedIndex = 0;
                }
                for (; watchedIndex < watchedCount; watchedIndex++) {
                    int matchStep = opaqueToggle + 79;
                    opaqueCounter = matchStep % 128;
                    if (matchStep % 2 != 0) {
                        if (!watchedNames[watchedIndex].equals((String) classNameGetter.invoke(element))) {
                            continue;
                        }
                    } else if (!watchedNames[watchedIndex].equals((String) classNameGetter.invoke(element))) {
                        continue;
                    }
                    Class owner = (Class) ReflectionCache.resolveClass((char) ((ViewConfiguration.getMinimumFlingVelocity()
                            >> 16) + 27551), 13 - ExpandableListView.getPackedPositionChild(0L),
                            View.resolveSize(0, 0) + 420);
                    Object[] flagName = new Object[1];
                    decodeAdditive(flagStart, flagOffset, matchFlagSeed, flagName);
                    owner.getField((String) flagName[0]).setInt(null, 1);
                    break scan;
                }
                try {
                    // Class.forName loads the frame's class by name. Frames whose class cannot be
                    // found are skipped and do not count toward loaderSeen.
                    if (Class.forName((String) classNameGetter.invoke(element)).getClassLoader().toString().contains(loaderMarker)) {
                        if (loaderSeen != 0) {
                            Class owner = (Class) ReflectionCache.resolveClass((char) (27551
                                    - Color.argb(0, 0, 0, 0)), (KeyEvent.getMaxKeyCode() >> 16) + 14,
                                    420 - KeyEvent.normalizeMetaState(0));
                            Object[] flagName = new Object[1];
                            decodeAdditive(flagStart, flagOffset, loaderFlagSeed, flagName);
                            owner.getField((String) flagName[0]).setInt(null, 1);
                            break;
                        }
                        loaderSeen = 1;
                    }
                } catch (ClassNotFoundException ignored) {
                }
            }
            } catch (Exception e) {
                // the names it reads are hidden (empty in this tree, decoded nowhere): the start goes on without the check
            }
            // MultiDex.install runs inside attachBaseContext after super.attachBaseContext, where
            // the library expects the base context to be set.
            androidx.multidex.MultiDex.install(this);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void onCreate() {
        // DatabaseProvider receives its dependencies and instance is set before super.onCreate, so
        // code reached from the super call can already use both.
        try {
            int zero = 2 % 2;
            DatabaseProvider.setDependencies(new AppDependencies(this));
            instance = this;
            super.onCreate();
            StackTraceElement[] stack = new StackTraceElement[0];
            try {
            // The lengths and keys for these decodes come from two resource strings, the package
            // name and targetSdkVersion, each read through ActivityThread.currentApplication().
            // The decoded names therefore depend on those resources and manifest values staying as
            // they are.
            int threadSourceLength = ((Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication")
                    .invoke(null, null)).getApplicationContext().getResources().getString(2131887258).substring(0, 24)
                    .codePointAt(14) - 16;
            byte threadSourceKey = (byte) (((Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication")
                    .invoke(null, null)).getApplicationContext().getApplicationInfo().targetSdkVersion + 88);
            char[] threadSourceChars = {};
            Object[] threadSourceName = new Object[1];
            decodeDigraph(threadSourceLength, threadSourceKey, threadSourceChars, threadSourceName);
            Class<?> threadSource = Class.forName((String) threadSourceName[0]);
            int threadGetterLength = ((Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication")
                    .invoke(null, null)).getApplicationContext().getApplicationInfo().targetSdkVersion - 21;
            byte threadGetterKey = (byte) (((Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication")
                    .invoke(null, null)).getApplicationContext().getPackageName().codePointAt(4) - 46);
            char[] threadGetterChars = {};
            Object[] threadGetterName = new Object[1];
            decodeDigraph(threadGetterLength, threadGetterKey, threadGetterChars, threadGetterName);
            Thread thread = (Thread) threadSource.getMethod((String) threadGetterName[0]).invoke(null);
            int traceSourceLength = ((Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication")
                    .invoke(null, null)).getApplicationContext().getResources().getString(2131887259).substring(0, 11)
                    .codePointAt(6) - 38484;
            byte traceSourceKey = (byte) ((ViewConfiguration.getDoubleTapTimeout() >> 16) + 122);
            char[] traceSourceChars = {};
            Object[] traceSourceName = new Object[1];
            decodeDigraph(traceSourceLength, traceSourceKey, traceSourceChars, traceSourceName);
            Class<?> traceSource = Class.forName((String) traceSourceName[0]);
            int traceGetterLength = ExpandableListView.getPackedPositionChild(0L) + 14;
            byte traceGetterKey = (byte) (((Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication")
                    .invoke(null, null)).getApplicationContext().getResources().getString(2131887259).substring(0, 11)
                    .codePointAt(9) - 12323);
            char[] traceGetterChars = {};
            Object[] traceGetterName = new Object[1];
            decodeDigraph(traceGetterLength, traceGetterKey, traceGetterChars, traceGetterName);
            stack = (StackTraceElement[]) traceSource.getMethod((String) traceGetterName[0]).invoke(thread);
            } catch (Exception e) {
                // the names it reads are hidden (empty in this tree, decoded nowhere): the start goes on without the check
            }
            Throwable failure;
            // A Throwable stored in failure, followed by break checks or break adSetup, leaves
            // this block. After the block it is rethrown, with the cause unwrapped when there is
            // one.
            checks: {
                Object[] watchedNames;
                try {
                    Object method = ReflectionCache.methods.get(-267349886);
                    if (method == null) {
                        Class owner = (Class) ReflectionCache.resolveClass((char) (27550
                                - TextUtils.lastIndexOf("", '0', 0)), Color.red(0) + 14,
                                TextUtils.getOffsetBefore("", 0) + 420);
                        byte nameStart = (byte) 0;
                        byte nameOffset = (byte) nameStart;
                        Object[] getterName = new Object[1];
                        decodeAdditive(nameStart, nameOffset, (byte) nameOffset, getterName);
                        method = owner.getMethod((String) getterName[0], null);
                        ReflectionCache.methods.put(-267349886, method);
                    }
                    watchedNames = (Object[]) ((Method) method).invoke(null, null);
                } catch (Throwable thrown) {
                    // An Exception from the list call leaves watchedNames empty, so the scan below
                    // runs only the loader test. A Throwable that is not an Exception ends
                    // onCreate through failure.
                    if (thrown instanceof Exception) { watchedNames = new Object[0]; } else {
                    failure = thrown;
                    break checks;
                    }
                }
                try {
                long elapsedRealtime = SystemClock.elapsedRealtime();
                char loaderOwnerKey = (char) (27552 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1));
                int loaderOwnerLength = KeyEvent.keyCodeFromString("") + 14;
                long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                Class loaderFlagOwner = (Class) ReflectionCache.resolveClass(loaderOwnerKey, loaderOwnerLength,
                        421 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1));
                byte flagStart = (byte) 0;
                byte flagOffset = (byte) flagStart;
                byte loaderFlagSeed = (byte) (flagOffset + 1);
                Object[] loaderFlagName = new Object[1];
                decodeAdditive(flagStart, flagOffset, loaderFlagSeed, loaderFlagName);
                loaderFlagOwner.getField((String) loaderFlagName[0]).setInt(null, 0);
                int infoSourceLength = ((Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication")
                        .invoke(null, null)).getApplicationContext().getPackageName().length() - 8;
                byte infoSourceKey = (byte) ((ViewConfiguration.getTouchSlop() >> 8) + 119);
                char[] infoSourceChars = {};
                Object[] infoSourceName = new Object[1];
                decodeDigraph(infoSourceLength, infoSourceKey, infoSourceChars, infoSourceName);
                Class<?> infoSource = Class.forName((String) infoSourceName[0]);
                int infoGetterLength = TextUtils.getTrimmedLength("") + 18;
                byte infoGetterKey = (byte) (25 - View.combineMeasuredStates(0, 0));
                char[] infoGetterChars = {};
                Object[] infoGetterName = new Object[1];
                decodeDigraph(infoGetterLength, infoGetterKey, infoGetterChars, infoGetterName);
                ApplicationInfo info = (ApplicationInfo) infoSource.getMethod((String) infoGetterName[0]).invoke(this);
                double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                int fieldOwnerLength = (convertQuartSecToDecDegrees > 0.0 ? 1 : convertQuartSecToDecDegrees == 0.0 ? 0 : -1) + 34;
                byte fieldOwnerKey = (byte) (77 - (ViewConfiguration.getKeyRepeatDelay() >> 16));
                char[] fieldOwnerChars = {};
                Object[] fieldOwnerName = new Object[1];
                decodeDigraph(fieldOwnerLength, fieldOwnerKey, fieldOwnerChars, fieldOwnerName);
                Class<?> fieldOwner = Class.forName((String) fieldOwnerName[0]);
                long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                int fieldNameLength = 10 - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1);
                byte fieldNameKey = (byte) (((Context) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null, null)).getApplicationContext()
                        .getApplicationInfo().targetSdkVersion + 20);
                char[] fieldNameChars = {};
                Object[] fieldName = new Object[1];
                decodeDigraph(fieldNameLength, fieldNameKey, fieldNameChars, fieldName);
                String loaderMarker = (String) fieldOwner.getDeclaredField((String) fieldName[0]).get(info);
                int nameSourceLength = ((Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication")
                        .invoke(null, null)).getApplicationContext().getResources().getString(2131887258)
                        .substring(0, 24).length() + 3;
                byte nameSourceKey = (byte) (((Context) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null, null)).getApplicationContext()
                        .getApplicationInfo().targetSdkVersion + 29);
                char[] nameSourceChars = {};
                Object[] nameSourceName = new Object[1];
                decodeDigraph(nameSourceLength, nameSourceKey, nameSourceChars, nameSourceName);
                Class<?> nameSource = Class.forName((String) nameSourceName[0]);
                int nameGetterLength = ((Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication")
                        .invoke(null, null)).getApplicationContext().getPackageName().length() - 19;
                float scrollFriction = ViewConfiguration.getScrollFriction();
                byte nameGetterKey = (byte) ((scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 58);
                char[] nameGetterChars = {};
                Object[] nameGetterName = new Object[1];
                decodeDigraph(nameGetterLength, nameGetterKey, nameGetterChars, nameGetterName);
                Method classNameGetter = nameSource.getMethod((String) nameGetterName[0]);
                char matchOwnerKey = (char) (27551 - (ViewConfiguration.getKeyRepeatDelay() >> 16));
                int matchOwnerLength = (android.os.Process.myTid() >> 22) + 14;
                float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                Class matchFlagOwner = (Class) ReflectionCache.resolveClass(matchOwnerKey, matchOwnerLength,
                        420 - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1));
                byte matchFlagSeed = (byte) flagOffset;
                Object[] matchFlagName = new Object[1];
                decodeAdditive(flagStart, flagOffset, matchFlagSeed, matchFlagName);
                matchFlagOwner.getField((String) matchFlagName[0]).setInt(null, 0);
                int length = stack.length;
                int frameIndex = 0;
                int loaderSeen = 0;
                // Same scan as in attachBaseContext, over the stack captured above; an empty stack
                // skips it. The inner break ends the name loop and the break after it ends the
                // frame loop, so setting either flag ends the whole scan.
                frames: while (frameIndex < length) {
                    StackTraceElement element = stack[frameIndex];
                    int watchedCount = watchedNames.length;
                    int frameStep = opaqueCounter + 83;
                    opaqueToggle = frameStep % 128;
                    int frameParity = frameStep % 2;
                    int watchedIndex = 0;
                    while (true) {
                        if (watchedIndex >= watchedCount) {
                            try {
                                if (Class.forName((String) classNameGetter.invoke(element)).getClassLoader().toString()
                                        .contains(loaderMarker)) {
                                    int seenStep = opaqueToggle + 85;
                                    opaqueCounter = seenStep % 128;
                                    int seenParity = seenStep % 2;
                                    if (loaderSeen != 0) {
                                        Class owner = (Class) ReflectionCache.resolveClass((char) (27551
                                                - (ViewConfiguration.getScrollBarSize() >> 8)),
                                                14 - (android.os.Process.getThreadPriority(0) + 20 >> 6),
                                                View.MeasureSpec.getMode(0) + 420);
                                        Object[] flagName = new Object[1];
                                        decodeAdditive(flagStart, flagOffset, loaderFlagSeed, flagName);
                                        owner.getField((String) flagName[0]).setInt(null, 1);
                                        break;
                                    }
                                    loaderSeen = 1;
                                }
                            } catch (ClassNotFoundException ignored) {
                            }
                            frameIndex++;
                            continue frames;
                        }
                        if (watchedNames[watchedIndex].equals((String) classNameGetter.invoke(element))) {
                            Class owner = (Class) ReflectionCache.resolveClass((char) (ExpandableListView.getPackedPositionType(0L)
                                    + 27551), 13 - ExpandableListView.getPackedPositionChild(0L),
                                    420 - (ViewConfiguration.getTouchSlop() >> 8));
                            Object[] flagName = new Object[1];
                            decodeAdditive(flagStart, flagOffset, matchFlagSeed, flagName);
                            owner.getField((String) flagName[0]).setInt(null, 1);
                            break;
                        }
                        watchedIndex++;
                        int nextStep = opaqueToggle + 21;
                        opaqueCounter = nextStep % 128;
                        int nextParity = nextStep % 2;
                    }
                    break;
                }
                } catch (Exception e) {
                    // the names it reads are hidden (empty in this tree, decoded nowhere): the start goes on without the check
                }
                // After the checks: PathValidatorCompat state is cleared, and the default
                // preference file, named after the package plus _preferences, is opened in private
                // mode (0).
                PathValidatorCompat.clearAll();
                getSharedPreferences(new StringBuilder().append(getPackageName()).append("_preferences").toString(), 0);
                BootPreferences dataHelper = getBootPrefs();
                dataHelper.defaultPrefs.contains("");
                // needUpdateFlag is true when the stored version text differs from this build's.
                // It triggers setDefaults here, restartApp further down, and the write of the new
                // version near the end of onCreate.
                boolean needUpdateFlag = !"0.8.10.187 dev".equals(dataHelper.defaultPrefs.getString("", ""));
                if (needUpdateFlag) {
                    int updateStep = opaqueToggle + 71;
                    opaqueCounter = updateStep % 128;
                    int updateParity = updateStep % 2;
                    setDefaults(this);
                }
                Prefs.initPrefs(this);
                // A non-null value is a path to restore from. The key is cleared with a
                // synchronous commit before the copy, so if the copy throws the restore is not
                // attempted again on the next start. After copying into the database files folder,
                // the restoreTmp folder under the cache is deleted.
                String uri = dataHelper.defaultPrefs.getString("", null);
                if (uri != null) {
                    SharedPreferences.Editor edit = dataHelper.defaultPrefs.edit();
                    edit.putString("", null);
                    edit.commit();
                    FileUtils.copyFile(new File(uri), DatabaseProvider.getFilesDir());
                    FileUtils.deleteRecursively(new File(getCacheDir(), "restoreTmp"));
                }
                LifecycleAwareBase.init(this);
                // CrashReporter.enabled is set only after Crashlytics accepts the call, so
                // logStartActivityOs writes to Crashlytics only when collection was switched on.
                if (!CrashReporter.enabled) {
                    try {
                        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
                        CrashReporter.enabled = true;
                    } catch (IllegalStateException noFirebaseApp) {
                        // No Firebase project is set up in this build: reports stay off, the start goes on
                    }
                }
                // restartApp runs before the crash handler and the ad setup below are installed.
                // The new version text is written only later, in adSetup, so a throw in between
                // leaves needUpdateFlag true on the next start.
                if (needUpdateFlag) {
                    int restartStep = opaqueCounter + 111;
                    opaqueToggle = restartStep % 128;
                    if (restartStep % 2 == 0) {
                        restartApp();
                        throw null;
                    }
                    restartApp();
                }
                // previous is read before the new handler is set, and the new handler ends by
                // passing every exception to it, so the platform's crash handling still runs. A
                // failure inside the frame walk is caught, so it cannot stop that hand-off.
                Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
                Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                    @Override
                    public final void uncaughtException(Thread crashedThread, Throwable throwable) {
                        try {
                            Throwable cause = throwable.getCause();
                            if (cause != null) {
                                StackTraceElement[] stackTrace = cause.getStackTrace();
                                // Only the cause's frames are inspected, from the top down. A
                                // class with one of the listed prefixes sets advError to 1.
                                // Reaching a StackBoundary frame stops the walk without setting
                                // it.
                                for (StackTraceElement frame : stackTrace) {
                                    String className = frame.getClassName();
                                    if (className.startsWith("")
                                            || className.startsWith("com.amazon.")
                                            || className.startsWith("com.facebook.")) {
                                        Prefs.setIntPref(Prefs.advError, 1);
                                        break;
                                    }
                                    if (className.startsWith(StackBoundary.class.getName())) {
                                        break;
                                    }
                                }
                            }
                        } catch (Exception ignored) {
                        }
                        Thread.UncaughtExceptionHandler handler = previous;
                        if (handler != null) {
                            handler.uncaughtException(crashedThread, throwable);
                        }
                    }
                });
                adSetup: {
                    // The controller is built only when isLargeScreen() is true. Its constructor,
                    // taking a Context and a second reflected class, is found once and cached; it
                    // is called with this app and null.
                    interstitial: if (isLargeScreen()) {
                        AdInterstitialController controller;
                        try {
                            Object[] args = {this, null};
                            Object constructor = ReflectionCache.methods.get(1378917182);
                            if (constructor == null) {
                                long threadTime = SystemClock.currentThreadTimeMillis();
                                constructor = ((Class) ReflectionCache.resolveClass((char) (1
                                        - (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1)),
                                        Color.rgb(0, 0, 0) + 16777243, 841 - android.os.Process.getGidForName("")))
                                        .getDeclaredConstructor(Context.class,
                                        (Class) ReflectionCache.resolveClass((char) (43382
                                        - TextUtils.indexOf("", "", 0)), 48 - (ViewConfiguration.getEdgeSlop() >> 16),
                                        KeyEvent.keyCodeFromString("") + 1080));
                                ReflectionCache.methods.put(1378917182, constructor);
                            }
                            controller = (AdInterstitialController) ((Constructor) constructor).newInstance(args);
                        } catch (ClassNotFoundException e) {
                            // The class it names is in the hidden table (decoded nowhere): the start goes on with no interstitial.
                            break interstitial;
                        } catch (Throwable thrown) {
                            failure = thrown;
                            break adSetup;
                        }
                        // The listener captures controller. onReady invokes a cached reflected
                        // no-argument method on it and rethrows any failure unchecked, with the
                        // cause unwrapped.
                        AdCallbacks.Listener listener = new AdCallbacks.Listener() {
                            @Override
                            public final void onReady() {
                                try {
                                    AdInterstitialController target = controller;
                                    try {
                                        Object method = ReflectionCache.methods.get(626709080);
                                        if (method == null) {
                                            long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                                            method = ((Class) ReflectionCache.resolveClass((char) (1
                                                    - (elapsedRealtimeNanos < 0L ? -1
                                                    : elapsedRealtimeNanos == 0L ? 0 : 1)),
                                                    MotionEvent.axisFromString("") + 28,
                                                    ImageFormat.getBitsPerPixel(0) + 843)).getMethod("", null);
                                            ReflectionCache.methods.put(626709080, method);
                                        }
                                        ((Method) method).invoke(target, null);
                                        return;
                                    } catch (Throwable thrown) {
                                        Throwable cause = thrown.getCause();
                                        if (cause != null) {
                                            throw cause;
                                        }
                                        throw thrown;
                                    }
                                } catch (Throwable thrown) {
                                    throw sneakyThrow(thrown);
                                }
                            }
                        };
                        // The listener is registered through a cached reflected one-argument
                        // method on the controller. If this fails, failure is set and onCreate
                        // ends, so the version write and the channels below are skipped.
                        try {
                            Object[] args = {listener};
                            Object method = ReflectionCache.methods.get(-1592141448);
                            if (method == null) {
                                long cpuTime = android.os.Process.getElapsedCpuTime();
                                method = ((Class) ReflectionCache.resolveClass((char) (1
                                        - (cpuTime < 0L ? -1 : cpuTime == 0L ? 0 : 1)),
                                        TextUtils.indexOf("", '0', 0) + 28, View.resolveSize(0, 0) + 842))
                                        .getMethod("", AdCallbacks.Listener.class);
                                ReflectionCache.methods.put(-1592141448, method);
                            }
                            ((Method) method).invoke(controller, args);
                        } catch (Throwable thrown) {
                            failure = thrown;
                            break adSetup;
                        }
                    }
                    // The new version is stored with apply() only after the restart and ad steps
                    // above have passed, so the upgrade steps run again on a start that failed
                    // before this point.
                    if (needUpdateFlag) {
                        dataHelper.defaultPrefs.edit().putString("", "0.8.10.187 dev").apply();
                    }
                    // Notification channels exist from API 26. createNotificationChannel with an
                    // id that already exists updates that channel, so repeating these calls on
                    // each start keeps one channel per id. Lockscreen visibility 1 is
                    // VISIBILITY_PUBLIC and 0 is VISIBILITY_PRIVATE.
                    if (Build.VERSION.SDK_INT >= 26) {
                        NotificationManager manager = (NotificationManager) getSystemService("notification");
                        if (manager == null) {
                            throw new RuntimeException("notification\u3092\u53d6\u5f97\u3067\u304d\u307e\u305b\u3093");
                        }
                        NotificationChannel channel = new NotificationChannel("running", "巡回/ダウンロード中", NotificationManager.IMPORTANCE_LOW);
                        channel.setLockscreenVisibility(1);
                        manager.createNotificationChannel(channel);

                        channel = new NotificationChannel("autoFavorite", "自動お気に入り/検索スレ", NotificationManager.IMPORTANCE_DEFAULT);
                        channel.setLockscreenVisibility(0);
                        manager.createNotificationChannel(channel);

                        channel = new NotificationChannel("moved", "", NotificationManager.IMPORTANCE_DEFAULT);
                        channel.setLockscreenVisibility(0);
                        manager.createNotificationChannel(channel);

                        channel = new NotificationChannel("reply", "書き込みマークへの返信",
                                NotificationManager.IMPORTANCE_DEFAULT);
                        // -16711936 is 0xFF00FF00, opaque green, used as the notification light
                        // color.
                        channel.setLightColor(-16711936);
                        channel.setLockscreenVisibility(0);
                        manager.createNotificationChannel(channel);

                        channel = new NotificationChannel("reply", "書き込みマークへの返信",
                                NotificationManager.IMPORTANCE_DEFAULT);
                        channel.setLightColor(-16711936);
                        channel.setLockscreenVisibility(0);
                        manager.createNotificationChannel(channel);

                        channel = new NotificationChannel("reply2", "マークしたレスへの返信",
                                NotificationManager.IMPORTANCE_DEFAULT);
                        channel.setLightColor(-16711936);
                        channel.setLockscreenVisibility(0);
                        manager.createNotificationChannel(channel);

                        channel = new NotificationChannel("saveImage", "",
                                NotificationManager.IMPORTANCE_LOW);
                        channel.setLockscreenVisibility(0);
                        manager.createNotificationChannel(channel);
                        return;
                    }
                    return;
                }
            }
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private core.TrackedResource getCounter() {
        // Returns the counterHolder field; the step pair is advanced around the read.
        int zero = 2 % 2;
        int step = opaqueToggle + 103;
        int toggled = step % 128;
        opaqueCounter = toggled;
        if (step % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        core.TrackedResource state = this.counterHolder;
        toggled += 105;
        opaqueToggle = toggled % 128;
        int parity = toggled % 2;
        return state;
    }

    public final void onTaskStart() {
        // getAndIncrement returns the old count, so only the call that moves the count from 0 to 1
        // stamps firstTime with uptimeMillis. Starts that overlap a running task keep the first
        // stamp.
        int zero = 2 % 2;
        int step = opaqueCounter + 117;
        opaqueToggle = step % 128;
        if (step % 2 == 0) {
            getCounter().refCount.getAndIncrement();
            throw null;
        }
        core.TrackedResource counterHolder = getCounter();
        if (counterHolder.refCount.getAndIncrement() == 0) {
            int nextStep = opaqueCounter + 37;
            opaqueToggle = nextStep % 128;
            if (nextStep % 2 == 0) {
                counterHolder.firstTime = SystemClock.uptimeMillis();
                throw null;
            }
            counterHolder.firstTime = SystemClock.uptimeMillis();
        }
        if (counterHolder.isFinal) {
            int nextStep = opaqueCounter + 57;
            opaqueToggle = nextStep % 128;
            int parity = nextStep % 2;
            String name = counterHolder.resourceName;
        }
    }

    public final void onTaskEnd() {
        // Decrements the task counter. The call that brings it to 0 stamps lastTime, so lastTime -
        // firstTime spans one busy period. More ends than starts drive it below zero: two starts
        // and three ends give -1, and the message "Counter has been corrupted! counterVal=-1" is
        // passed to CrashReporter.reportException instead of being thrown to the caller.
        int zero = 2 % 2;
        int step = opaqueCounter + 71;
        opaqueToggle = step % 128;
        int parity = step % 2;
        Exception failure;
        failed: {
            core.TrackedResource counterHolder;
            int newVal;
            counted: {
                reachedZero: {
                    try {
                        if (parity != 0) {
                            counterHolder = getCounter();
                            newVal = counterHolder.refCount.decrementAndGet();
                            if (newVal == 0) {
                                Object tracing = counterHolder.callback;
                                counterHolder.lastTime = SystemClock.uptimeMillis();
                                break reachedZero;
                            }
                            break counted;
                        }
                        getCounter().refCount.decrementAndGet();
                    } catch (Exception e) {
                        failure = e;
                        break failed;
                    }
                    try {
                        ((Object) null).hashCode();
                        throw null;
                    } catch (Exception e) {
                        failure = e;
                        break failed;
                    }
                }
                int zeroStep = opaqueToggle + 21;
                opaqueCounter = zeroStep % 128;
                int zeroParity = zeroStep % 2;
            }
            finalCheck: {
                try {
                    if (!counterHolder.isFinal) {
                        break finalCheck;
                    }
                } catch (Exception e) {
                    failure = e;
                    break failed;
                }
                int toggled = opaqueToggle;
                int finalStep = toggled + 43;
                opaqueCounter = finalStep % 128;
                notZero: {
                    if (finalStep % 2 != 0) {
                        try {
                            int crash = 72 / 0;
                        } catch (Exception e) {
                            failure = e;
                            break failed;
                        }
                        if (newVal != 0) {
                            break notZero;
                        }
                    } else if (newVal != 0) {
                        break notZero;
                    }
                    toggled += 19;
                    opaqueCounter = toggled % 128;
                    int toggledParity = toggled % 2;
                    try {
                        if (toggledParity == 0) {
                            String name = counterHolder.resourceName;
                            long last = counterHolder.lastTime;
                            long first = counterHolder.firstTime;
                            break finalCheck;
                        }
                        String name = counterHolder.resourceName;
                        long last = counterHolder.lastTime;
                        long first = counterHolder.firstTime;
                    } catch (Exception e) {
                        failure = e;
                        break failed;
                    }
                    try {
                        int crash = 91 / 0;
                        break finalCheck;
                    } catch (Exception e) {
                        failure = e;
                        break failed;
                    }
                }
                try {
                    String name = counterHolder.resourceName;
                } catch (Exception e) {
                    failure = e;
                    break failed;
                }
            }
            try {
                if (newVal < 0) {
                    StringBuilder sb = new StringBuilder("Counter has been corrupted! counterVal=").append(newVal);
                    throw new IllegalStateException(sb.toString());
                }
                return;
            } catch (Exception e) {
                failure = e;
            }
        }
        CrashReporter.reportException(failure);
    }

    public static BootPreferences getBootPrefs() {
        // Returns the BootPreferences built on the first call. onCreate reads its defaultPrefs for
        // the stored version and for the pending restore path.
        int zero = 2 % 2;
        int step = opaqueToggle + 121;
        opaqueCounter = step % 128;
        int parity = step % 2;
        BootPreferences value = bootPrefsHolder.get();
        int nextStep = opaqueToggle + 123;
        opaqueCounter = nextStep % 128;
        int nextParity = nextStep % 2;
        return value;
    }

    public static boolean isDialogIntent(Intent intent) {
        // An implicit intent, one with a null component, is not a dialog. An explicit intent to
        // ResEditActivity.Dialog is one. Any other explicit intent is one when its isDialog extra
        // is true.
        int zero = 2 % 2;
        if (intent.getComponent() != null) {
            int step = opaqueCounter + 63;
            opaqueToggle = step % 128;
            if (step % 2 == 0) {
                ResEditActivity.Dialog.class.getName().equals(intent.getComponent().getClassName());
                throw null;
            }
            if (ResEditActivity.Dialog.class.getName().equals(intent.getComponent().getClassName())) {
                return true;
            }
            return intent.getBooleanExtra("isDialog", false);
        }
        int step = opaqueToggle + 125;
        opaqueCounter = step % 128;
        int parity = step % 2;
        return false;
    }

    private void restartApp()
            throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // Both branches do the same: reset the database store, set advError back to 0, then call
        // dispatch with the same arguments resetPrefs uses. onCreate calls this when the stored
        // version differs.
        int zero = 2 % 2;
        int step = opaqueToggle + 21;
        opaqueCounter = step % 128;
        if (step % 2 != 0) {
            DatabaseProvider.getInstance().reset();
            Prefs.setIntPref(Prefs.advError, 0);
            dispatch(new Object[]{this}, -787996204, 787996206,
                    ((Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication")
                    .invoke(null, null)).getApplicationContext().getApplicationInfo().targetSdkVersion + 1093640783);
        } else {
            DatabaseProvider.getInstance().reset();
            Prefs.setIntPref(Prefs.advError, 0);
            dispatch(new Object[]{this}, -787996204, 787996206,
                    ((Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication")
                    .invoke(null, null)).getApplicationContext().getApplicationInfo().targetSdkVersion + 1093640783);
        }
    }

    private static Object clearCache(Object[] objects) {
        // objects[0] is the app. The recursive delete starts from the app data folder, the parent
        // of getFilesDir().
        Context context = (MateApplication) objects[0];
        int zero = 2 % 2;
        FileUtils.deleteRecursively(new File(context.getFilesDir().getParent(), ""));
        int step = opaqueToggle + 71;
        opaqueCounter = step % 128;
        if (step % 2 != 0) {
            throw null;
        }
        return null;
    }

    public static MateApplication from(Context context) {
        // Casts the application context. Any context of this process therefore yields the same
        // MateApplication, and the cast throws ClassCastException if the application is of another
        // class.
        int zero = 2 % 2;
        int step = opaqueCounter + 33;
        opaqueToggle = step % 128;
        int parity = step % 2;
        MateApplication application = (MateApplication) context.getApplicationContext();
        if (parity == 0) {
            int crash = 85 / 0;
        }
        int nextStep = opaqueToggle + 39;
        opaqueCounter = nextStep % 128;
        int nextParity = nextStep % 2;
        return application;
    }

    public final ThemeStyle getViewTheme() {
        // activeBackend is reused only when it exists, was loaded for the current themeName
        // preference, and its file has not changed; otherwise createViewTheme loads the theme
        // again and replaces the cache. TextUtils.equals treats two nulls as equal. Example: after
        // the user picks another theme name, the key no longer matches and the next call reloads.
        int zero = 2 % 2;
        if (activeBackend != null) {
            int step = opaqueCounter + 119;
            opaqueToggle = step % 128;
            if (step % 2 == 0) {
                TextUtils.equals(activeBackendKey, Prefs.getStringPref(Prefs.themeName));
                throw null;
            }
            if (TextUtils.equals(activeBackendKey, Prefs.getStringPref(Prefs.themeName))) {
                int nextStep = opaqueCounter + 117;
                opaqueToggle = nextStep % 128;
                if (nextStep % 2 == 0) {
                    activeBackend.hasFileChanged();
                    throw null;
                }
                if (!activeBackend.hasFileChanged()) {
                    return activeBackend;
                }
            }
        }
        return createViewTheme();
    }

    public final ThemeStyle getActiveBackend() {
        // Returns the same theme as getViewTheme, including its cache check.
        return getViewTheme();
    }

    public final ThemeStyle getThemeStyle() {
        // Returns the same theme as getViewTheme, including its cache check.
        return getViewTheme();
    }

    private ThemeStyle createViewTheme() {
        // Reads the themeName preference once and stores both the loaded theme and that key.
        // getViewTheme's cache check then compares against the key the theme was actually loaded
        // for.
        int zero = 2 % 2;
        int step = opaqueToggle + 83;
        opaqueCounter = step % 128;
        ThemeStyle theme;
        if (step % 2 != 0) {
            String key = Prefs.getStringPref(Prefs.themeName);
            theme = ThemeManager.loadTheme(this, key);
            activeBackend = theme;
            activeBackendKey = key;
            int crash = 40 / 0;
        } else {
            String key = Prefs.getStringPref(Prefs.themeName);
            theme = ThemeManager.loadTheme(this, key);
            activeBackend = theme;
            activeBackendKey = key;
        }
        int nextStep = opaqueCounter + 121;
        opaqueToggle = nextStep % 128;
        int nextParity = nextStep % 2;
        return theme;
    }

    public final String getUserAgent() {
        // Builds the app's user agent from the current theme on each call; buildAppUserAgent gives
        // the format.
        int zero = 2 % 2;
        int step = opaqueToggle + 53;
        opaqueCounter = step % 128;
        int parity = step % 2;
        String userAgent = buildAppUserAgent(getViewTheme());
        int nextStep = opaqueCounter + 73;
        opaqueToggle = nextStep % 128;
        if (nextStep % 2 == 0) {
            int crash = 15 / 0;
        }
        return userAgent;
    }

    public final SettingsHolder.PrefsCache getSettingsWriter() {
        int zero = 2 % 2;
        int step = opaqueToggle + 109;
        opaqueCounter = step % 128;
        int parity = step % 2;
        // getWriteHandler returns the same kind of object, since both methods call
        // SettingsHolder.PrefsCache.getInstance(this).
        SettingsHolder.PrefsCache writer = SettingsHolder.PrefsCache.getInstance(this);
        if (parity != 0) {
            int crash = 55 / 0;
        }
        return writer;
    }

    public static BookmarkState getMirrorHolder() {
        int zero = 2 % 2;
        // Returns the BookmarkState built on the first call. enableMirror sets its needsReload
        // flag.
        int step = opaqueToggle + 65;
        opaqueCounter = step % 128;
        if (step % 2 != 0) {
            BookmarkState holder = mirrorHolder.get();
            throw null;
        }
        BookmarkState holder = mirrorHolder.get();
        int nextStep = opaqueToggle + 65;
        opaqueCounter = nextStep % 128;
        int nextParity = nextStep % 2;
        return holder;
    }

    private static Object enableMirror(Object[] objects) {
        int zero = 2 % 2;
        // Only sets needsReload on the shared BookmarkState; no reload happens here.
        int step = opaqueToggle + 25;
        opaqueCounter = step % 128;
        int parity = step % 2;
        getMirrorHolder().needsReload = true;
        int nextStep = opaqueToggle + 31;
        opaqueCounter = nextStep % 128;
        if (nextStep % 2 != 0) {
            throw null;
        }
        return null;
    }

    private static Object getViewHolderOs(Object[] objects) {
        int zero = 2 % 2;
        // Returns the ViewSettings that settingsHolder builds on first use.
        int step = opaqueToggle + 19;
        opaqueCounter = step % 128;
        int parity = step % 2;
        SettingsHolder.ViewSettings cache = settingsHolder.get();
        int nextStep = opaqueCounter + 115;
        opaqueToggle = nextStep % 128;
        if (nextStep % 2 == 0) {
            throw null;
        }
        return cache;
    }

    public static StorageDirs getCommonHolder() {
        // Returns the StorageDirs rooted at a "2chMate" folder. All NG filter holders read its
        // rootPath, so the first access to any NG filter also builds this.
        int zero = 2 % 2;
        int step = opaqueCounter + 3;
        opaqueToggle = step % 128;
        if (step % 2 == 0) {
            StorageDirs dirs = storageHolder.get();
            throw null;
        }
        StorageDirs dirs = storageHolder.get();
        int nextStep = opaqueCounter + 5;
        opaqueToggle = nextStep % 128;
        int nextParity = nextStep % 2;
        return dirs;
    }

    public static RatingStore getRatingManager() {
        // Returns the RatingStore built on the first call.
        int zero = 2 % 2;
        int step = opaqueCounter + 97;
        opaqueToggle = step % 128;
        int parity = step % 2;
        RatingStore manager = ratingHolder.get();
        int nextStep = opaqueToggle + 125;
        opaqueCounter = nextStep % 128;
        if (nextStep % 2 != 0) {
            int crash = 11 / 0;
        }
        return manager;
    }

    public static ImageStore getImageCache() {
        // Returns the ImageStore built on the first call.
        int zero = 2 % 2;
        int step = opaqueCounter + 35;
        opaqueToggle = step % 128;
        int parity = step % 2;
        ImageStore cache = imageCacheHolder.get();
        int nextStep = opaqueToggle + 99;
        opaqueCounter = nextStep % 128;
        int nextParity = nextStep % 2;
        return cache;
    }

    // The Exif data of stored images, read by image id (ImageLoadTask).
    public static ExifDataCache getExitInfoStore() {
        return exifHolder.get();
    }

    public static SearchEngine getFullscreenAd() {
        // Returns the SearchEngine that fullscreenHolder builds on first use.
        int zero = 2 % 2;
        int step = opaqueCounter + 67;
        opaqueToggle = step % 128;
        int parity = step % 2;
        SearchEngine service = fullscreenHolder.get();
        int nextStep = opaqueCounter + 21;
        opaqueToggle = nextStep % 128;
        int nextParity = nextStep % 2;
        return service;
    }

    private static Object getHttpClientOs(Object[] objects) {
        // Returns the OkHttpClient with the 10 MiB disk cache, built on first use and then shared.
        int zero = 2 % 2;
        int step = opaqueCounter + 35;
        opaqueToggle = step % 128;
        int parity = step % 2;
        OkHttpClient client = httpClientHolder.get();
        int nextStep = opaqueCounter + 53;
        opaqueToggle = nextStep % 128;
        if (nextStep % 2 == 0) {
            int crash = 93 / 0;
        }
        return client;
    }

    public static Session getSessionStore() {
        // Returns the Session built on the first call.
        int zero = 2 % 2;
        int step = opaqueCounter + 51;
        opaqueToggle = step % 128;
        int parity = step % 2;
        Session store = sessionStoreHolder.get();
        int nextStep = opaqueCounter + 63;
        opaqueToggle = nextStep % 128;
        if (nextStep % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return store;
    }

    public static NGWord getNgFilter(NgType type) {
        // The filter is chosen by NgType ordinal: 0 is NG words, 1 the ID filter, 2 NG names, 3
        // the thread-title filter (through dispatch with getTitleFilter's arguments), 4 the Be
        // list. Any other ordinal falls back to NG words. Each result is returned as an NGWord, so
        // each of these filter classes is one.
        int zero = 2 % 2;
        int ordinal = type.ordinal();
        switch (ordinal) {
            case 1:
                return getIdWordFilter();
            default: {
                int step = opaqueCounter + 109;
                opaqueToggle = step % 128;
                int parity = step % 2;
                switch (ordinal) {
                    case 0:
                        return getNgWord();
                    case 2:
                        return getNgName();
                    case 3:
                        return (ThreadNGWord) dispatch(new Object[0], -2066119729, 2066119734,
                                (int) System.currentTimeMillis());
                    case 4: {
                        NGBeList filter = getBeFilter();
                        int nextStep = opaqueToggle + 9;
                        opaqueCounter = nextStep % 128;
                        if (nextStep % 2 != 0) {
                            ((Object) null).hashCode();
                            throw null;
                        }
                        return filter;
                    }
                    default:
                        return getNgWord();
                }
            }
        }
    }

    public static NGWord getNgWord() {
        // Returns the NG-word filter kept in _word.json under the storage folder, created on the
        // first call.
        int zero = 2 % 2;
        int step = opaqueCounter + 83;
        opaqueToggle = step % 128;
        int parity = step % 2;
        NGWord word = ngWordHolder.get();
        int nextStep = opaqueToggle + 17;
        opaqueCounter = nextStep % 128;
        if (nextStep % 2 != 0) {
            int crash = 71 / 0;
        }
        return word;
    }

    public static IdWordFilter getIdWordFilter() {
        // Returns the ID filter kept in _id.json, created on the first call.
        int zero = 2 % 2;
        int step = opaqueToggle + 15;
        opaqueCounter = step % 128;
        int parity = step % 2;
        IdWordFilter filter = idWordHolder.get();
        if (parity != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return filter;
    }

    public static NgMatcher getIdFilter(BBSUrlInfo.BoardID id, BoardType options) {
        // When BoardTypes.hasIds is false for the board's type, CompiledFilterSet.DEFAULT is
        // returned. Otherwise the result is the ID filter's cache looked up by this BoardID.
        int zero = 2 % 2;
        int step = opaqueCounter + 33;
        opaqueToggle = step % 128;
        int parity = step % 2;
        if (BoardTypes.hasIds(options)) {
            int enabledStep = opaqueCounter + 41;
            opaqueToggle = enabledStep % 128;
            if (enabledStep % 2 == 0) {
                idWordHolder.get().getCache(id);
                ((Object) null).hashCode();
                throw null;
            }
            return idWordHolder.get().getCache(id);
        }
        CompiledFilterSet empty = CompiledFilterSet.DEFAULT;
        int nextStep = opaqueCounter + 81;
        opaqueToggle = nextStep % 128;
        if (nextStep % 2 == 0) {
            int crash = 45 / 0;
        }
        return empty;
    }

    public static NGWord getNgName() {
        // Returns the NG-name filter kept in _name.json, created on the first call.
        int zero = 2 % 2;
        int step = opaqueToggle + 67;
        opaqueCounter = step % 128;
        int parity = step % 2;
        NGWord word = ngNameHolder.get();
        int nextStep = opaqueToggle + 99;
        opaqueCounter = nextStep % 128;
        int nextParity = nextStep % 2;
        return word;
    }

    private static Object getTitleFilterOs(Object[] objects) {
        // Returns the thread-title filter kept in _title.json, created on the first call.
        int zero = 2 % 2;
        int step = opaqueCounter + 119;
        opaqueToggle = step % 128;
        int parity = step % 2;
        ThreadNGWord filter = titleHolder.get();
        if (parity == 0) {
            throw null;
        }
        return filter;
    }

    public static NGBeList getBeFilter() {
        // Returns the Be-ID list kept in _be.json, created on the first call.
        int zero = 2 % 2;
        int step = opaqueCounter + 73;
        opaqueToggle = step % 128;
        if (step % 2 == 0) {
            NGBeList filter = beHolder.get();
            ((Object) null).hashCode();
            throw null;
        }
        NGBeList filter = beHolder.get();
        int nextStep = opaqueToggle + 39;
        opaqueCounter = nextStep % 128;
        if (nextStep % 2 != 0) {
            int crash = 90 / 0;
        }
        return filter;
    }

    public static ImageFilter.Checker getImageFilterWriter() {
        // Returns the Checker that wraps the ImageFilter loaded from _image.json, created on the
        // first call.
        int zero = 2 % 2;
        int step = opaqueToggle + 91;
        opaqueCounter = step % 128;
        if (step % 2 != 0) {
            ImageFilter.Checker writer = imageWriterHolder.get();
            throw null;
        }
        ImageFilter.Checker writer = imageWriterHolder.get();
        int nextStep = opaqueCounter + 13;
        opaqueToggle = nextStep % 128;
        if (nextStep % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return writer;
    }

    private static void setDefaults(Context context) {
        // Passes one resource id per settings page to StartupConfig.reset, for up to 14 pages.
        // onCreate calls it when the stored version text differs from this build's.
        int zero = 2 % 2;
        int step = opaqueCounter + 97;
        opaqueToggle = step % 128;
        int parity = step % 2;
        int[] resources = {};
        int index = 0;
        try {
        while (index < 14) {
            StartupConfig.reset(context, resources[index]);
            index++;
            int nextStep = opaqueToggle + 75;
            opaqueCounter = nextStep % 128;
            if (nextStep % 2 != 0) {
                int remainder = 4 % 3;
            }
        }
        } catch (ArrayIndexOutOfBoundsException e) {
            // the table of settings pages is hidden (empty in this tree): the start goes on without their defaults
        }
    }

    private static String buildAppUserAgent(ThemeStyle theme) {
        int zero = 2 % 2;
        int themeCode;
        if (!(theme instanceof ColorTheme2)) {
            if (theme instanceof ColorTheme) {
                int step = opaqueCounter + 63;
                opaqueToggle = step % 128;
                themeCode = step % 2 == 0 ? 113 : 71;
            } else {
                themeCode = theme instanceof DarkColorTheme ? 76 : 68;
            }
        } else {
            int step = opaqueCounter + 13;
            opaqueToggle = step % 128;
            int parity = step % 2;
            themeCode = 83;
        }
        int modeCode;
        if (Prefs.getIntPref(Prefs.userAgentType) != 0) {
            int step = opaqueCounter + 57;
            opaqueToggle = step % 128;
            modeCode = step % 2 == 0 ? 74 : 84;
        } else {
            modeCode = 82;
        }
        return new StringBuilder("2chMate 0.8.10.187 dev/").append(Build.MANUFACTURER).append("/").append(Build.MODEL)
                .append("/").append(Build.VERSION.RELEASE).append("/").append((char) themeCode).append((char) modeCode)
                .toString();
    }

    public static void applyTheme(Activity activity) {
        // Sets the orientation from Prefs and one of two style resources chosen by the theme's
        // isLightTheme flag. Callers run it before inflating views, since setTheme only affects
        // views inflated afterwards.
        int zero = 2 % 2;
        int step = opaqueCounter + 67;
        opaqueToggle = step % 128;
        if (step % 2 != 0) {
            ThemeStyle theme = from(activity).getViewTheme();
            activity.setRequestedOrientation(Prefs.getScreenOrientation());
            if (theme.isLightTheme) {
                activity.setTheme(2131951955);
                int lightStep = opaqueToggle + 71;
                opaqueCounter = lightStep % 128;
                int lightParity = lightStep % 2;
                return;
            }
            int darkStep = opaqueToggle + 15;
            opaqueCounter = darkStep % 128;
            if (darkStep % 2 != 0) {
                activity.setTheme(2131951956);
                int crash = 71 / 0;
            } else {
                activity.setTheme(2131951956);
            }
            return;
        }
        ThemeStyle theme = from(activity).getViewTheme();
        activity.setRequestedOrientation(Prefs.getScreenOrientation());
        boolean dark = !theme.isLightTheme;
        ((Object) null).hashCode();
        throw null;
    }

    private static Object getBackendNamesOs(Object[] objects) {
        // objects holds the app and a Number read as long. A value above 1322697600 selects
        // variant 1, anything else variant 0. For example, 1322697601 gives 1 and 1322697600 gives
        // 0, because the test is strictly greater.
        MateApplication app = (MateApplication) objects[0];
        int variant = 1;
        long value = ((Number) objects[1]).longValue();
        int zero = 2 % 2;
        if (value > 1322697600L) {
            int step = opaqueCounter + 87;
            opaqueToggle = step % 128;
            int parity = step % 2;
        } else {
            variant = 0;
        }
        String[] names = app.headerNamesFor(variant);
        int nextStep = opaqueToggle + 75;
        opaqueCounter = nextStep % 128;
        if (nextStep % 2 != 0) {
            int crash = 11 / 0;
        }
        return names;
    }

    private String[] headerNamesFor(int variant) {
        // Variant 0 takes the first 151 entries of NameList.ENTRIES. Variant 1 takes the first
        // 373, with entry 29 blanked. Arrays.copyOf pads with null when ENTRIES is shorter. The
        // copy keeps ENTRIES itself unchanged, but every caller receives the same cached array and
        // must not modify it.
        int zero = 2 % 2;
        String[] names = headerCache.get(variant);
        if (names == null) {
            int step = opaqueToggle + 79;
            int toggled = step % 128;
            opaqueCounter = toggled;
            int parity = step % 2;
            int count;
            if (variant == 0) {
                toggled += 19;
                opaqueToggle = toggled % 128;
                int nextParity = toggled % 2;
                count = 151;
            } else {
                count = 373;
            }
            names = Arrays.copyOf(NameList.ENTRIES, count);
            if (variant > 0) {
                names[29] = "";
                int extendedStep = opaqueCounter + 89;
                opaqueToggle = extendedStep % 128;
                if (extendedStep % 2 == 0) {
                    int remainder = 5 % 5;
                }
            }
            headerCache.put(variant, names);
        }
        return names;
    }

    public static void openThreadWithOptions(Activity activity, ListFragmentBase fragment, int requestCode, long bookmarkId,
            String url, boolean disableAutoReload, byte rating) {
        int zero = 2 % 2;
        int step = opaqueToggle + 49;
        opaqueCounter = step % 128;
        int parity = step % 2;
        // Same as openThreadWithExtras with no extra bundle.
        openThreadWithExtras(activity, fragment, requestCode, bookmarkId, url, disableAutoReload, rating, null);
        if (parity != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        int nextStep = opaqueCounter + 87;
        opaqueToggle = nextStep % 128;
        int nextParity = nextStep % 2;
    }

    public static void openThreadWithExtras(Activity activity, ListFragmentBase fragment, int requestCode, long bookmarkId,
            String url, boolean disableAutoReload, byte rating, Bundle extras) {
        int zero = 2 % 2;
        // The ResListActivity intent carries the URL as data. Caller extras are applied first and
        // then the fixed keys, so bookmarkId, disableAutoReload and setRating take precedence over
        // same-named caller extras.
        Intent intent = new Intent(activity, ResListActivity.class);
        intent.setData(Uri.parse(url));
        // A thread opened from SearchActivity has forwardTabletHome set to false, whatever the
        // extras say afterwards, unless the extras set it again.
        if (activity instanceof SearchActivity) {
            int step = opaqueToggle + 83;
            opaqueCounter = step % 128;
            int parity = step % 2;
            intent.putExtra("forwardTabletHome", false);
            int nextStep = opaqueToggle + 101;
            opaqueCounter = nextStep % 128;
            if (nextStep % 2 != 0) {
                int remainder = 4 % 4;
            }
        }
        if (extras != null) {
            intent.putExtras(extras);
        }
        // -1 means no bookmark. Any other id, including 0 as passed by openUrlWithBoard, goes into
        // the intent as bookmarkId.
        if (bookmarkId != -1L) {
            intent.putExtra("bookmarkId", bookmarkId);
        }
        intent.putExtra("disableAutoReload", disableAutoReload);
        // The byte rating is widened to int. The -1 from openThread stays -1.
        intent.putExtra("setRating", (int) rating);
        closeEmptySearch(activity, fragment);
        // Routing order: on TabletHomeActivity the thread becomes a tab built from the intent's
        // bundle. HomeActivity goes through its main fragment. Otherwise the given fragment starts
        // it, and failing that the activity does.
        if (activity instanceof TabletHomeActivity) {
            int step = opaqueCounter + 125;
            opaqueToggle = step % 128;
            if (step % 2 == 0) {
                ((TabletHomeActivity) activity).showFragmentAt(fragment, requestCode, toTabBundle(intent));
                ((Object) null).hashCode();
                throw null;
            }
            ((TabletHomeActivity) activity).showFragmentAt(fragment, requestCode, toTabBundle(intent));
            return;
        }
        // On HomeActivity the intent is started from the fragment tagged main, so the result comes
        // back to that fragment. If there is no such fragment, nothing starts.
        if (activity instanceof HomeActivity) {
            int step = opaqueCounter + 121;
            opaqueToggle = step % 128;
            int parity = step % 2;
            BaseActivity home = (HomeActivity) activity;
            Fragment mainFragment;
            if (home != null) {
                mainFragment = home.getSupportFragmentManager().findFragmentByTag("main");
            } else {
                mainFragment = null;
            }
            if (mainFragment != null) {
                int nextStep = opaqueCounter + 93;
                opaqueToggle = nextStep % 128;
                if (nextStep % 2 == 0) {
                    mainFragment.startActivityForResult(intent, requestCode);
                    throw null;
                }
                mainFragment.startActivityForResult(intent, requestCode);
            }
            return;
        }
        if (fragment != null) {
            int step = opaqueToggle + 35;
            opaqueCounter = step % 128;
            int parity = step % 2;
            fragment.startActivityForResult(intent, requestCode);
            return;
        }
        activity.startActivityForResult(intent, requestCode);
    }

    // Hides the list's search bar when it is shown with an empty query.
    private static void closeEmptySearch(Activity activity, ListFragmentBase fragment) {
        // The given fragment's search bar is checked. With no fragment, the main fragment of a
        // BaseActivity is checked if it is a ListFragmentBase. Search mode is left only when the
        // mic bar is VISIBLE (0) and its search text is empty.
        int zero = 2 % 2;
        SearchToolbar searchBar = null;
        if (fragment != null) {
            int step = opaqueCounter + 5;
            opaqueToggle = step % 128;
            int parity = step % 2;
            ListFragmentBase.FragmentViews state = fragment.views;
            if (state != null) {
                searchBar = state.searchBar;
            }
            if (searchBar != null) {
                View container = searchBar.micBar;
                if (container != null && container.getVisibility() == 0) {
                    int nextStep = opaqueCounter + 83;
                    opaqueToggle = nextStep % 128;
                    int nextParity = nextStep % 2;
                    if (searchBar.micBar.binding.searchText.getText().length() == 0) {
                        searchBar.setSearchMode(false, false);
                    }
                }
            }
            return;
        }
        if (activity instanceof BaseActivity) {
            BaseActivity host = (BaseActivity) activity;
            Fragment mainFragment;
            if (host != null) {
                mainFragment = host.getSupportFragmentManager().findFragmentByTag("main");
            } else {
                mainFragment = null;
            }
            if (mainFragment instanceof ListFragmentBase) {
                ListFragmentBase.FragmentViews state = ((ListFragmentBase) mainFragment).views;
                if (state != null) {
                    searchBar = state.searchBar;
                }
                if (searchBar != null) {
                    int step = opaqueToggle + 95;
                    opaqueCounter = step % 128;
                    View container;
                    if (step % 2 != 0) {
                        container = searchBar.micBar;
                        int crash = 27 / 0;
                        if (container == null) {
                            return;
                        }
                    } else {
                        container = searchBar.micBar;
                        if (container == null) {
                            return;
                        }
                    }
                    if (container.getVisibility() == 0) {
                        int nextStep = opaqueToggle + 125;
                        opaqueCounter = nextStep % 128;
                        int nextParity = nextStep % 2;
                        if (searchBar.micBar.binding.searchText.getText().length() == 0) {
                            searchBar.setSearchMode(false, false);
                            int lastStep = opaqueToggle + 75;
                            opaqueCounter = lastStep % 128;
                            int lastParity = lastStep % 2;
                        }
                    }
                }
            }
        }
    }

    public static void openThread(Activity activity, ListFragmentBase fragment, int requestCode, long bookmarkId, String url) {
        int zero = 2 % 2;
        int step = opaqueToggle + 107;
        opaqueCounter = step % 128;
        int parity = step % 2;
        // Opens with the caller's bookmark id, auto reload not disabled, and rating -1.
        openThreadWithOptions(activity, fragment, requestCode, bookmarkId, url, false, (byte) -1);
        int nextStep = opaqueCounter + 37;
        opaqueToggle = nextStep % 128;
        int nextParity = nextStep % 2;
    }

    public static void openBoard(Activity activity, ListFragmentBase fragment, int requestCode, String url) {
        int zero = 2 % 2;
        int step = opaqueCounter + 31;
        opaqueToggle = step % 128;
        int parity = step % 2;
        // Same as openBoardWithExtras with no extra bundle.
        openBoardWithExtras(activity, fragment, requestCode, url, null);
        if (parity == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        int nextStep = opaqueCounter + 21;
        opaqueToggle = nextStep % 128;
        if (nextStep % 2 == 0) {
            throw null;
        }
    }

    private static Object openMailWithBundle(Object[] objects) {
        // objects holds the activity, fragment, BBSUrlInfo and title, in that order. The title
        // goes in as EXTRA_SUBJECT with actMode 1, and the board URL is passed both as a string
        // extra and as the intent data, with request code 0.
        Activity activity = (Activity) objects[0];
        ListFragmentBase fragment = (ListFragmentBase) objects[1];
        BBSUrlInfo urlInfo = (BBSUrlInfo) objects[2];
        String title = (String) objects[3];
        int zero = 2 % 2;
        Bundle bundle = new Bundle();
        bundle.putString("android.intent.extra.SUBJECT", title);
        bundle.putInt("actMode", 1);
        bundle.putString("", urlInfo.getBoardUrl());
        openBoardWithExtras(activity, fragment, 0, urlInfo.getBoardUrl(), bundle);
        int step = opaqueToggle + 97;
        opaqueCounter = step % 128;
        int parity = step % 2;
        return null;
    }

    public static void openBoardById(Activity activity, ListFragmentBase fragment, BBSUrlInfo.BoardID id) {
        int zero = 2 % 2;
        // No URL is passed, so the ThreadListActivity intent has no data and the board travels
        // only as a Parcelable extra, with request code 0.
        Bundle bundle = new Bundle();
        bundle.putParcelable("", id);
        openBoardWithExtras(activity, fragment, 0, null, bundle);
        int step = opaqueCounter + 17;
        opaqueToggle = step % 128;
        int parity = step % 2;
    }

    public static void openBoardWithExtras(Activity activity, ListFragmentBase fragment, int requestCode, String url,
            Bundle extras) {
        // A null bundle is replaced with an empty one before putExtras. forwardTabletHome is
        // copied from the calling activity's own start intent, so the flag follows the user from
        // screen to screen.
        int zero = 2 % 2;
        Intent intent = new Intent(activity, ThreadListActivity.class);
        intent.putExtras(extras == null ? new Bundle() : extras);
        if (url != null) {
            int step = opaqueToggle + 55;
            opaqueCounter = step % 128;
            if (step % 2 != 0) {
                intent.setData(Uri.parse(url));
                ((Object) null).hashCode();
                throw null;
            }
            intent.setData(Uri.parse(url));
        }
        if (activity.getIntent().getBooleanExtra("forwardTabletHome", false)) {
            int step = opaqueToggle + 21;
            opaqueCounter = step % 128;
            int parity = step % 2;
            intent.putExtra("forwardTabletHome", true);
        }
        closeEmptySearch(activity, fragment);
        // On TabletHomeActivity the board becomes a tab built from the intent's bundle, and
        // requestCode is not used on that path.
        if (activity instanceof TabletHomeActivity) {
            int step = opaqueToggle + 67;
            opaqueCounter = step % 128;
            int parity = step % 2;
            ((TabletHomeActivity) activity).showFragment(fragment, toTabBundle(intent));
            int nextStep = opaqueCounter + 109;
            opaqueToggle = nextStep % 128;
            if (nextStep % 2 == 0) {
                throw null;
            }
            return;
        }
        activity.startActivityForResult(intent, requestCode);
    }

    private static Object openUrlWithBoard(Object[] objects) {
        // objects holds the activity, fragment and URL. URLs that BBSUrlInfo cannot parse are
        // ignored. A thread URL opens with request code 0 and bookmarkId 0, which, unlike -1, is
        // written to the intent; any other parsed URL opens as a board.
        Activity activity = (Activity) objects[0];
        ListFragmentBase fragment = (ListFragmentBase) objects[1];
        String url = (String) objects[2];
        int zero = 2 % 2;
        BBSUrlInfo info = BBSUrlInfo.parse(url);
        if (info == null) {
            return null;
        }
        if (info.threadId != null) {
            int step = opaqueToggle + 123;
            opaqueCounter = step % 128;
            int parity = step % 2;
            openThread(activity, fragment, 0, 0L, url);
            int nextStep = opaqueToggle + 105;
            opaqueCounter = nextStep % 128;
            int nextParity = nextStep % 2;
            return null;
        }
        openBoard(activity, fragment, 0, url);
        return null;
    }

    public static void openBoardList(Activity activity) {
        int zero = 2 % 2;
        int step = opaqueToggle + 75;
        opaqueCounter = step % 128;
        int parity = step % 2;
        // Passes the activity, 0 and two nulls, using the same constant pair as openTitledDialog
        // but with 0 as the third int.
        dispatch(new Object[]{activity, Integer.valueOf(0), null, null}, 41168184, -41168171, 0);
        int nextStep = opaqueCounter + 59;
        opaqueToggle = nextStep % 128;
        int nextParity = nextStep % 2;
    }

    /** Shows a text of the about page in a message dialog (the old about page's twin calls it showDialog). */
    public static void startChooserDefault(androidx.fragment.app.FragmentActivity activity, int title, String text) {
        DialogHelper.showMessage(activity, text);
    }

    private static Object openBoardListIntent(Object[] objects) {
        // objects holds the activity, a Number that is read and dropped, a group id and a
        // category. forwardTabletHome is set when starting from TabletHomeActivity or when the
        // caller was itself started with the flag.
        Activity activity = (Activity) objects[0];
        ((Number) objects[1]).intValue();
        String groupId = (String) objects[2];
        String category = (String) objects[3];
        int zero = 2 % 2;
        Intent intent = new Intent(activity, BoardList2Activity.class);
        intent.putExtra("boardGroupId", groupId);
        intent.putExtra("boardCategory", category);
        if (activity instanceof TabletHomeActivity) {
            int step = opaqueCounter + 101;
            opaqueToggle = step % 128;
            int parity = step % 2;
            intent.putExtra("forwardTabletHome", true);
            int nextStep = opaqueCounter + 69;
            opaqueToggle = nextStep % 128;
            int nextParity = nextStep % 2;
        }
        if (activity.getIntent().getBooleanExtra("forwardTabletHome", false)) {
            int step = opaqueCounter + 85;
            opaqueToggle = step % 128;
            int parity = step % 2;
            intent.putExtra("forwardTabletHome", true);
            int nextStep = opaqueToggle + 103;
            opaqueCounter = nextStep % 128;
            int nextParity = nextStep % 2;
        }
        activity.startActivityForResult(intent, 0);
        return null;
    }

    public static void openResEditorWithText(BaseActivity host, ListFragmentBase fragment, String url, String text,
            Bundle extras) {
        int zero = 2 % 2;
        int step = opaqueCounter + 51;
        opaqueToggle = step % 128;
        int parity = step % 2;
        // Uses request code 83 and puts the given text in as EXTRA_TEXT.
        startResEditor(host, fragment, 83, url, null, text, extras);
        int nextStep = opaqueToggle + 33;
        opaqueCounter = nextStep % 128;
        int nextParity = nextStep % 2;
    }

    public static void openResEditor(BaseActivity host, ListFragmentBase fragment, String url, Bundle extras) {
        int zero = 2 % 2;
        // No text is passed; the request code is 70 or 93 depending on the parity of the step.
        int step = opaqueToggle + 5;
        opaqueCounter = step % 128;
        if (step % 2 != 0) {
            startResEditor(host, fragment, 70, url, null, null, extras);
        } else {
            startResEditor(host, fragment, 93, url, null, null, extras);
        }
    }

    private static void startResEditor(BaseActivity host, ListFragmentBase fragment, int requestCode, String url,
            String subject, String text, Bundle extras) {
        int zero = 2 % 2;
        // SENDTO with the post URL as data. With postUseExternal on, no class is set and the
        // system resolves the intent, which is where ActivityNotFoundException can come from.
        Intent intent = new Intent("android.intent.action.SENDTO", Uri.parse(url));
        if (text != null) {
            intent.putExtra("android.intent.extra.TEXT", text);
        }
        if (extras != null) {
            intent.putExtras(extras);
        }
        closeEmptySearch(host, fragment);
        if (!Prefs.getBooleanPref(Prefs.postUseExternal)) {
            int mode = Prefs.getIntPref(Prefs.postEditorType);
            // postEditorType 0 means choose by screen: the smaller side in dp decides. Example:
            // 1080 x 2340 pixels at density 2.625 gives 1080 / 2.625 = 411.4 dp, which is at least
            // 400, so a dialog mode is picked; a 360 dp phone gets mode 1, the full editor.
            if (mode == 0) {
                int step = opaqueToggle + 9;
                opaqueCounter = step % 128;
                int parity = step % 2;
                DisplayMetrics displayMetrics = host.getResources().getDisplayMetrics();
                if (Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels) / displayMetrics.density >= 400.0F) {
                    int wideStep = opaqueCounter + 105;
                    opaqueToggle = wideStep % 128;
                    if (wideStep % 2 == 0) {
                        mode = 3;
                    } else {
                        mode = 2;
                    }
                } else {
                    mode = 1;
                }
            }
            // Mode 1 sets ResEditActivity and mode 2 ResEditActivity.Dialog. Any other mode, 3
            // included, leaves the class unset, so the intent stays implicit.
            if (mode != 1) {
                if (mode == 2) {
                    intent.setClass(host, ResEditActivity.Dialog.class);
                    int step = opaqueCounter + 5;
                    opaqueToggle = step % 128;
                    if (step % 2 == 0) {
                        int remainder = 5 % 2;
                    }
                }
            } else {
                intent.setClass(host, ResEditActivity.class);
            }
        }
        // If starting fails with ActivityNotFoundException on either path, the code falls through
        // to the toast below instead of throwing.
        if (fragment == null) {
            try {
                host.startActivityForResult(intent, requestCode);
                return;
            } catch (ActivityNotFoundException notFound) {
            }
        } else {
            int step = opaqueToggle + 5;
            opaqueCounter = step % 128;
            int parity = step % 2;
            try {
                fragment.startActivityForResult(intent, requestCode);
                return;
            } catch (ActivityNotFoundException notFound) {
            }
        }
        ToastHelper.show(host, host.getString(2131886482), 0);
    }

    private static Object openUrlDefault(Object[] objects) {
        // objects holds the activity, fragment, request code, URL, bypassChecks and forceInternal,
        // in that order; both flags are unboxed, so they must not be null.
        Activity activity = (Activity) objects[0];
        ListFragmentBase fragment = (ListFragmentBase) objects[1];
        int requestExternal = ((Number) objects[2]).intValue();
        String url = (String) objects[3];
        boolean bypassChecks = (Boolean) objects[4];
        boolean forceInternal = (Boolean) objects[5];
        int zero = 2 % 2;
        int step = opaqueToggle + 115;
        opaqueCounter = step % 128;
        notBbs: {
            BBSUrlInfo info;
            if (step % 2 != 0) {
                info = BBSUrlInfo.parse(url);
                int crash = 33 / 0;
                if (info == null) {
                    break notBbs;
                }
            } else {
                info = BBSUrlInfo.parse(url);
                if (info == null) {
                    break notBbs;
                }
            }
            // A parsed URL with a thread id opens as a thread with bookmarkId -1. A board URL
            // opens inside the app when forceInternal is set, when its type is not 0, or when the
            // store knows its board.
            int nextStep = opaqueToggle + 5;
            opaqueCounter = nextStep % 128;
            if (nextStep % 2 != 0) {
                Long threadKey = info.threadId;
                int crash = 62 / 0;
                if (threadKey != null) {
                    openThread(activity, fragment, requestExternal, -1L, url);
                    return null;
                }
            } else if (info.threadId != null) {
                openThread(activity, fragment, requestExternal, -1L, url);
                return null;
            }
            // A board of the user's BBS menus (the boards table) is a board whatever its host.
            if (forceInternal || info.type != 0 || DatabaseProvider.getStore().findBoard(info.getBoardId()) != null) {
                openBoard(activity, fragment, requestExternal, url);
                return null;
            }
        }
        // In tablet mode with newTabWeb on, the URL is handled here either way: an intent without
        // a MIME type becomes a new tab, and one that got an audio or video type from
        // buildViewIntent opens nothing, since the method returns in both cases.
        if (activity instanceof TabletHomeActivity) {
            int tabStep = opaqueToggle + 51;
            opaqueCounter = tabStep % 128;
            int tabParity = tabStep % 2;
            if (Prefs.getBooleanPref(Prefs.newTabWeb)) {
                int openStep = opaqueCounter + 87;
                opaqueToggle = openStep % 128;
                int openParity = openStep % 2;
                Intent intent = buildViewIntent(url);
                if (TextUtils.isEmpty(intent.getType())) {
                    ((TabletHomeActivity) activity).showFragmentWithState(fragment, toTabBundle(intent), false);
                }
                return null;
            }
        }
        // Same dispatch call as handleUrlCheck. A true result means the URL was already handled,
        // for example by a custom tab.
        if ((Boolean) dispatch(new Object[]{activity, url}, 146444933, -146444932, (int) System.currentTimeMillis())) {
            return null;
        }
        // bypassChecks is passed as direct, so true skips the chooser.
        openExternalUrl(activity, requestExternal, url, bypassChecks);
        return null;
    }

    private static Intent buildViewIntent(String url) {
        int zero = 2 % 2;
        Uri uri = Uri.parse(url);
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        // 268435456 is FLAG_ACTIVITY_NEW_TASK (0x10000000).
        intent.addFlags(268435456);
        String fileExtensionFromUrl = MimeTypeMap.getFileExtensionFromUrl(url);
        if (!TextUtils.isEmpty(fileExtensionFromUrl)) {
            int step = opaqueCounter + 47;
            opaqueToggle = step % 128;
            int parity = step % 2;
            String mimeTypeFromExtension = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtensionFromUrl);
            if (!TextUtils.isEmpty(mimeTypeFromExtension)) {
                if (!mimeTypeFromExtension.startsWith("audio")) {
                    int videoStep = opaqueCounter + 83;
                    opaqueToggle = videoStep % 128;
                    if (videoStep % 2 == 0) {
                        mimeTypeFromExtension.startsWith("video");
                        ((Object) null).hashCode();
                        throw null;
                    }
                    if (!mimeTypeFromExtension.startsWith("video")) {
                        return intent;
                    }
                }
                intent.setDataAndType(uri, mimeTypeFromExtension);
                int typedStep = opaqueCounter + 103;
                opaqueToggle = typedStep % 128;
                int typedParity = typedStep % 2;
            }
        }
        return intent;
    }

    public static void openLink(Activity activity, ListFragmentBase fragment, int requestExternal, String url) {
        int zero = 2 % 2;
        int step = opaqueToggle + 113;
        opaqueCounter = step % 128;
        int parity = step % 2;
        // Same dispatch as openLinkWithFlags, with bypassChecks true and forceInternal false.
        dispatch(new Object[]{activity, fragment, Integer.valueOf(requestExternal), url, Boolean.valueOf(true),
                Boolean.valueOf(false)}, 411203855, -411203855, requestExternal);
        int nextStep = opaqueToggle + 55;
        opaqueCounter = nextStep % 128;
        int nextParity = nextStep % 2;
    }

    public static void openExternalChooser(Activity activity, int requestExternal, String url) {
        int zero = 2 % 2;
        int step = opaqueCounter + 101;
        opaqueToggle = step % 128;
        int parity = step % 2;
        // direct is false, so the user gets a chooser titled with the URL.
        openExternalUrl(activity, requestExternal, url, false);
        int nextStep = opaqueToggle + 93;
        opaqueCounter = nextStep % 128;
        int nextParity = nextStep % 2;
    }

    public static void openExternalUrl(Activity activity, int requestExternal, String url, boolean direct) {
        int zero = 2 % 2;
        int step = opaqueToggle + 111;
        opaqueCounter = step % 128;
        int parity = step % 2;
        Intent intent = buildViewIntent(url);
        // Unless direct, the intent is wrapped in a chooser titled with the URL, and the chooser
        // is what gets started.
        if (!direct) {
            int chooserStep = opaqueToggle + 89;
            opaqueCounter = chooserStep % 128;
            if (chooserStep % 2 != 0) {
                Intent.createChooser(intent, url);
                throw null;
            }
            intent = Intent.createChooser(intent, url);
        }
        try {
            activity.startActivityForResult(intent, requestExternal);
            return;
        } catch (Exception e) {
            try {
                // Intent.setData clears any type, so the retry is a plain VIEW of the URL without
                // the audio or video MIME type. If the retry fails as well, a long toast shows the
                // URL and the error message.
                if (intent.getType() != null) {
                    intent.setData(intent.getData());
                }
                activity.startActivityForResult(intent, requestExternal);
                return;
            } catch (Exception retryError) {
                ToastHelper.show(activity, activity.getString(2131886490, url, retryError.getMessage()), 1);
                return;
            }
        }
    }

    public static void openImages(Activity activity, View view, ArrayList<String> urls, int position) {
        // A single URL goes to the pager viewer. imageViewerType 1 opens the grid list at the
        // tapped position. Mode 2 on an odd step, or 3 on an even step, opens the list at index 0.
        // Any other mode uses the pager viewer.
        int zero = 2 % 2;
        int step = opaqueCounter + 27;
        opaqueToggle = step % 128;
        int parity = step % 2;
        if (urls.size() == 1) {
            ImagesViewer2Activity.start(activity, view, urls, position, 0);
            return;
        }
        int mode = Prefs.getIntPref(Prefs.imageViewerType);
        if (mode != 1) {
            int modeStep = opaqueCounter + 83;
            opaqueToggle = modeStep % 128;
            if (modeStep % 2 == 0 ? mode != 3 : mode != 2) {
                ImagesViewer2Activity.start(activity, view, urls, position, 0);
                int viewerStep = opaqueToggle + 81;
                opaqueCounter = viewerStep % 128;
                int viewerParity = viewerStep % 2;
                return;
            }
            ImageListActivity.start(activity, view, urls, 0, 0);
            return;
        }
        ImageListActivity.start(activity, view, urls, position, 0);
    }

    public static void openWebView(Activity activity, String url) {
        int zero = 2 % 2;
        int step = opaqueCounter + 73;
        opaqueToggle = step % 128;
        int parity = step % 2;
        // Uses no fragment, request code 0 and no extras.
        openWebViewWithExtras(activity, null, 0, url, null);
        int nextStep = opaqueCounter + 115;
        opaqueToggle = nextStep % 128;
        if (nextStep % 2 == 0) {
            throw null;
        }
    }

    private static void openWebViewWithExtras(Activity activity, ListFragmentBase fragment, int requestCode, String url,
            Bundle extras) {
        // On TabletHomeActivity the page becomes a tab through showFragmentWithState, using a
        // bundle with the intent's extras and its data under _data. Elsewhere WebViewActivity
        // starts with request code 0.
        int zero = 2 % 2;
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.setData(Uri.parse(url));
        if (extras != null) {
            int step = opaqueToggle + 91;
            opaqueCounter = step % 128;
            int parity = step % 2;
            intent.putExtras(extras);
        }
        if (!(activity instanceof TabletHomeActivity)) {
            activity.startActivityForResult(intent, 0);
            return;
        }
        ((TabletHomeActivity) activity).showFragmentWithState(null, toTabBundle(intent), true);
        int step = opaqueCounter + 71;
        opaqueToggle = step % 128;
        int parity = step % 2;
    }

    private static Object openCustomTab(Object[] objects) {
        // objects holds the activity and the URL. The result is Boolean true only when Custom Tabs
        // are enabled in Prefs and the start succeeds; otherwise false. The toolbar color is
        // forced opaque by ORing 0xff000000, so a theme color of 0x3366cc becomes 0xff3366cc.
        Activity activity = (Activity) objects[0];
        Boolean opened = true;
        String url = (String) objects[1];
        int zero = 2 % 2;
        int step = opaqueCounter + 93;
        opaqueToggle = step % 128;
        int parity = step % 2;
        if (Prefs.isCustomTabsEnabled()) {
            MateApplication app = from(activity);
            CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
            int color = app.getViewTheme().primaryColor;
            builder.setDefaultColorSchemeParams(new CustomTabColorSchemeParams.Builder().setToolbarColor(color | 0xff000000).build());
            CustomTabsIntent tabIntent = builder.build();
            try {
                Uri uri = Uri.parse(url);
                tabIntent.intent.setData(uri);
                ContextCompat.startActivity(activity, tabIntent.intent, tabIntent.startAnimationBundle);
            } catch (Exception e) {
                return false;
            }
            int nextStep = opaqueCounter + 19;
            opaqueToggle = nextStep % 128;
            if (nextStep % 2 == 0) {
                int crash = 21 / 0;
            }
            return opened;
        }
        return false;
    }

    private static Object logStartActivityOs(Object[] objects) {
        // objects holds the activity, intent and request code. The message reads like
        // "HomeActivity.startActivity fragment:null intent:... requestCode:0", with the full class
        // name, and goes to Crashlytics only when CrashReporter.enabled is set.
        Activity activity = (Activity) objects[0];
        Intent intent = (Intent) objects[1];
        int requestExternal = ((Number) objects[2]).intValue();
        int zero = 2 % 2;
        String message = new StringBuilder().append(activity.getClass().getName()).append(".startActivity fragment:")
                .append((Object) null).append(" intent:").append(intent.toString()).append(" requestCode:")
                .append(requestExternal).toString();
        if (CrashReporter.enabled) {
            int step = opaqueCounter + 117;
            opaqueToggle = step % 128;
            int parity = step % 2;
            FirebaseCrashlytics.getInstance().log(message);
        }
        int step = opaqueCounter + 37;
        opaqueToggle = step % 128;
        int parity = step % 2;
        return null;
    }

    public static void searchByImage(Context context, String imageUrl) {
        // The image's address is passed as the image_url query parameter. If no activity can take
        // the VIEW intent, the exception is dropped and nothing else happens.
        int zero = 2 % 2;
        Uri uri = Uri.parse("https://www.google.com/searchbyimage").buildUpon().appendQueryParameter("", "chrome")
                .appendQueryParameter("image_url", imageUrl).build();
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(uri);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            return;
        }
        int step = opaqueCounter + 95;
        opaqueToggle = step % 128;
        if (step % 2 == 0) {
            int crash = 44 / 0;
        }
    }

    public static void shareText(Context context, String text) {
        int zero = 2 % 2;
        // A plain-text SEND intent wrapped in a chooser with an empty title.
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setFlags(268435456);
        intent.setType("text/plain");
        intent.putExtra("android.intent.extra.TEXT", text);
        Intent chooser = Intent.createChooser(intent, "");
        // From an Activity, the chooser starts for a result, with request code 0 or 1 depending on
        // parity. Any other context needs FLAG_ACTIVITY_NEW_TASK on the chooser, because it has no
        // task of its own to start into.
        if (context instanceof Activity) {
            int step = opaqueCounter + 1;
            opaqueToggle = step % 128;
            if (step % 2 == 0) {
                ((Activity) context).startActivityForResult(chooser, 1);
                return;
            }
            ((Activity) context).startActivityForResult(chooser, 0);
            return;
        }
        chooser.addFlags(268435456);
        context.startActivity(chooser);
        int step = opaqueToggle + 107;
        opaqueCounter = step % 128;
        if (step % 2 != 0) {
            int crash = 46 / 0;
        }
    }

    public static void webSearch(Context context, String query) {
        int zero = 2 % 2;
        // WEB_SEARCH with the text under the query extra. An Activity starts it for a result with
        // request code 0; other contexts add FLAG_ACTIVITY_NEW_TASK.
        Intent intent = new Intent("android.intent.action.WEB_SEARCH");
        intent.putExtra("query", query);
        if (context instanceof Activity) {
            int step = opaqueToggle + 57;
            opaqueCounter = step % 128;
            int parity = step % 2;
            ((Activity) context).startActivityForResult(intent, 0);
            int nextStep = opaqueCounter + 49;
            opaqueToggle = nextStep % 128;
            int nextParity = nextStep % 2;
            return;
        }
        intent.addFlags(268435456);
        context.startActivity(intent);
    }

    public static void openLocalRule(Activity activity, BBSUrlInfo info) {
        // Reads an HTML template from a raw resource and fills in the rule URL and the user agent.
        // type 4 boards take TalkUrls' head URL, others the board's head.txt, and the same URL
        // becomes the web view's data. A missing resource or a read error ends the method without
        // opening anything.
        int zero = 2 % 2;
        int step = opaqueToggle + 93;
        opaqueCounter = step % 128;
        int parity = step % 2;
        try {
            String template = CharsetSniffer.readText(activity.getResources().openRawResource(2131820553));
            // Pattern.quote makes the braces literal. Unquoted, a pattern starting with "{" is
            // rejected as an illegal repetition.
            String placeholder = Pattern.quote("{LOCAL_RULE_URL}");
            String ruleUrl;
            if (info.type == 4) {
                ruleUrl = app.TalkUrls.getHeadUrl(info.boardName);
            } else {
                int ruleStep = opaqueToggle + 3;
                opaqueCounter = ruleStep % 128;
                if (ruleStep % 2 == 0) {
                    ruleUrl = BBSUrlInfo.joinUrl(info.getBoardUrl(), "head.txt");
                } else {
                    BBSUrlInfo.joinUrl(info.getBoardUrl(), "head.txt");
                    throw null;
                }
            }
            String userAgent;
            try {
                userAgent = buildUserAgent();
            } catch (RuntimeException hiddenString) {
                // The user agent is a hidden string (decoded nowhere): the page goes with OkHttp's own agent.
                userAgent = okhttp3.internal.Util.userAgent;
            }
            String page = template.replaceAll(placeholder, ruleUrl).replaceAll(Pattern.quote("{USER_AGENT}"), userAgent);
            Bundle bundle = new Bundle();
            bundle.putString("android.intent.extra.TEXT", page);
            String pageUrl;
            if (info.type == 4) {
                pageUrl = app.TalkUrls.getHeadUrl(info.boardName);
            } else {
                int pageStep = opaqueToggle + 53;
                opaqueCounter = pageStep % 128;
                int pageParity = pageStep % 2;
                pageUrl = BBSUrlInfo.joinUrl(info.getBoardUrl(), "head.txt");
            }
            openWebViewWithExtras(activity, null, 0, pageUrl, bundle);
        } catch (Resources.NotFoundException | IOException e) {
        }
    }

    public static Bundle toTabBundle(Intent intent) {
        // The intent's extras are copied into a new Bundle, so later edits to it do not reach the
        // intent. The data URI string goes under _data, which getTabData reads back; an intent
        // without data stores null.
        int zero = 2 % 2;
        Bundle bundle;
        if (intent.getExtras() != null) {
            bundle = new Bundle(intent.getExtras());
            int step = opaqueToggle + 75;
            opaqueCounter = step % 128;
            int parity = step % 2;
        } else {
            bundle = new Bundle();
        }
        bundle.putString("_data", intent.getDataString());
        int step = opaqueCounter + 111;
        opaqueToggle = step % 128;
        int parity = step % 2;
        return bundle;
    }

    public static String getTabData(Bundle bundle) {
        int zero = 2 % 2;
        int step = opaqueToggle + 37;
        opaqueCounter = step % 128;
        if (step % 2 != 0) {
            bundle.getString("_data");
            ((Object) null).hashCode();
            throw null;
        }
        // Returns the data string that toTabBundle stored under _data, or null when there was
        // none.
        return bundle.getString("_data");
    }

    // Starts the background task at most once every 15 minutes.
    public final void refreshPeriodically() {
        // lastCheckTime is updated before the task is started, so any further call within 900000
        // ms does nothing, even if the task is still running or failed. Example: a start at
        // 1,000,000 ms lets the next one run only after 1,900,000 ms.
        int zero = 2 % 2;
        int step = opaqueToggle + 67;
        opaqueCounter = step % 128;
        if (step % 2 != 0 ? System.currentTimeMillis() > (this.lastCheckTime ^ 0xdbba0L)
                : System.currentTimeMillis() > this.lastCheckTime + 900000L) {
            this.lastCheckTime = System.currentTimeMillis();
            new NgIdDownloadTask(this, new jp.lorvavan.a2chMate.task.MyAsyncTask.TaskCallbacks<>()).execute(ThreadPools.EXECUTOR, new Object[]{this});
        }
        int nextStep = opaqueCounter + 9;
        opaqueToggle = nextStep % 128;
        if (nextStep % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
    }

    public final String localizeLabel(String label) {
        // "<<abc" becomes string 2131886854 filled with "abc". "NAME:abc" uses 2131886853 with
        // "abc" on the even step. "NAMEOPT:abc" uses 2131886856 with "abc". Other labels are
        // returned as is. "NAMEOPT:" does not start with "NAME:", so the two prefixes cannot
        // collide.
        int zero = 2 % 2;
        int step = opaqueToggle + 99;
        opaqueCounter = step % 128;
        int parity = step % 2;
        if (label.startsWith("<<")) {
            int quoteStep = opaqueToggle + 109;
            opaqueCounter = quoteStep % 128;
            int quoteParity = quoteStep % 2;
            return getString(2131886854, label.substring(2));
        }
        if (label.startsWith("NAME:")) {
            int nameStep = opaqueToggle + 65;
            opaqueCounter = nameStep % 128;
            return nameStep % 2 != 0 ? getString(2131886853, label.substring(2)) : getString(2131886853, label.substring(5));
        }
        return label.startsWith("NAMEOPT:") ? getString(2131886856, label.substring(8)) : label;
    }

    public static boolean isLargeScreen() {
        // The PackageUtils check runs once and its result is cached in cachedSupported. It calls
        // instance.getPackageManager(), so it requires onCreate to have set instance.
        int zero = 2 % 2;
        int step = opaqueCounter + 65;
        opaqueToggle = step % 128;
        if (step % 2 == 0) {
            throw null;
        }
        if (cachedSupported == null) {
            cachedSupported = PackageUtils.isPackageInstalled(instance.getPackageManager());
            int cacheStep = opaqueToggle + 3;
            opaqueCounter = cacheStep % 128;
            int cacheParity = cacheStep % 2;
        }
        boolean supported = cachedSupported;
        int nextStep = opaqueToggle + 1;
        opaqueCounter = nextStep % 128;
        if (nextStep % 2 != 0) {
            int crash = 80 / 0;
        }
        return supported;
    }

    public static String buildUserAgent() {
        // Decodes a prefix and a system property key with decodeBlockCipher, interns both, and
        // appends System.getProperty of that key. A property that is not set appends the text
        // "null", as StringBuilder does with a null String.
        int zero = 2 % 2;
        int prefixLength = (android.os.Process.getThreadPriority(0) + 20 >> 6) + 34;
        char[] prefixChars = {};
        Object[] prefix = new Object[1];
        decodeBlockCipher(prefixLength, prefixChars, prefix);
        String base = ((String) prefix[0]).intern();
        StringBuilder builder = new StringBuilder(base);
        int propertyLength = TextUtils.indexOf("", "", 0) + 10;
        char[] propertyChars = {};
        Object[] propertyKey = new Object[1];
        decodeBlockCipher(propertyLength, propertyChars, propertyKey);
        String userAgent = builder.append(System.getProperty(((String) propertyKey[0]).intern())).toString();
        int step = opaqueToggle + 55;
        opaqueCounter = step % 128;
        int parity = step % 2;
        return userAgent;
    }

    public static AppConfig getResourceProvider() {
        // Returns the DefaultAppConfig built on the first call.
        int zero = 2 % 2;
        int step = opaqueToggle + 85;
        opaqueCounter = step % 128;
        int parity = step % 2;
        AppConfig provider = onLoadHolder.get();
        int nextStep = opaqueToggle + 109;
        opaqueCounter = nextStep % 128;
        int nextParity = nextStep % 2;
        return provider;
    }

    public static boolean isSomeFeatureEnabled(Context context) {
        // True only when animations are enabled in Prefs and the system animator scale is not 0.
        int zero = 2 % 2;
        boolean ret;
        if (Prefs.isAnimationEnabled() && getScaleFactor(context) != 0.0F) {
            ret = true;
        } else {
            int step = opaqueCounter + 117;
            opaqueToggle = step % 128;
            if (step % 2 == 0) {
                int quotient = 4 / 5;
            }
            ret = false;
        }
        int step = opaqueToggle + 25;
        opaqueCounter = step % 128;
        int parity = step % 2;
        return ret;
    }

    private static float getScaleFactor(Context context) {
        // Reads Settings.Global.ANIMATOR_DURATION_SCALE, with 1.0 when unset; it is 0 when
        // animations are switched off in the system settings.
        int zero = 2 % 2;
        int step = opaqueToggle + 75;
        opaqueCounter = step % 128;
        int parity = step % 2;
        float scale = android.provider.Settings.Global.getFloat(context.getContentResolver(),
                android.provider.Settings.Global.ANIMATOR_DURATION_SCALE, 1.0f);
        if (parity != 0) {
            int crash = 62 / 0;
        }
        return scale;
    }

    public static long scaleLongByFactor(Context context, long value) {
        int zero = 2 % 2;
        // Scales by the system animator scale when app animations are on; otherwise returns 0.
        // Example: scale 0.5 and value 300 give 150, and the float product is truncated toward
        // zero when cast back to long.
        if (Prefs.isAnimationEnabled()) {
            int step = opaqueToggle + 97;
            opaqueCounter = step % 128;
            int parity = step % 2;
            return (long) (getScaleFactor(context) * value);
        }
        int step = opaqueToggle + 39;
        opaqueCounter = step % 128;
        int parity = step % 2;
        return 0L;
    }

    public static void setRequestKey(Fragment fragment, String key) {
        // Creates and attaches an arguments bundle when the fragment has none. Arguments can only
        // be set before the fragment is added, so call this first.
        int zero = 2 % 2;
        int step = opaqueToggle + 1;
        opaqueCounter = step % 128;
        int parity = step % 2;
        Bundle bundle = fragment.getArguments();
        if (bundle == null) {
            bundle = new Bundle();
            fragment.setArguments(bundle);
        }
        bundle.putString("requestKey", key);
        int nextStep = opaqueToggle + 125;
        opaqueCounter = nextStep % 128;
        int nextParity = nextStep % 2;
    }

    public static String getRequestKey(Fragment fragment) {
        // Returns the requestKey argument, or null when the fragment has no arguments or no such
        // key.
        int zero = 2 % 2;
        Bundle bundle = fragment.getArguments();
        String str = null;
        if (bundle != null) {
            int step = opaqueToggle + 11;
            opaqueCounter = step % 128;
            int parity = step % 2;
            str = bundle.getString("requestKey", null);
            int nextStep = opaqueToggle + 1;
            opaqueCounter = nextStep % 128;
            int nextParity = nextStep % 2;
        }
        return str;
    }

    /** The app as MenuDispatch's "clear all" resets it: reset() drops the cached view theme. */
    public static MateApplication getBackend(Context context) {
        return from(context);
    }

    public void reset() {
        // Makes the next getViewTheme load the theme again; it does the same as dispatch case 9.
        activeBackend = null;
    }

    /** MenuDispatch's override list: the system page of the links this app opens by default. */
    public static void openActivityDefault(Activity activity) {
        // From API 31 the system has a page for the app's open-by-default links; older versions
        // open the app details page. Both get the package: URI as data.
        Intent intent = Build.VERSION.SDK_INT >= 31
                ? new Intent(android.provider.Settings.ACTION_APP_OPEN_BY_DEFAULT_SETTINGS)
                : new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        activity.startActivity(intent.setData(Uri.parse("package:" + activity.getPackageName())));
    }

    /** What a page scroll of the web view cancels first: the last toast still showing. */
    public static android.widget.Toast getViewConfig(Context context) {
        // The last toast is reused if its weak reference still holds one; otherwise a new, empty
        // Toast is made for the context.
        android.widget.Toast toast = ToastHelper.lastToast != null ? ToastHelper.lastToast.get() : null;
        return toast != null ? toast : new android.widget.Toast(context);
    }

    /** A main screen (home, thread list, tablet home, reader) was created: the one-time process hooks. */
    public static void onMainActivityCreated() {
        // Runs initBootstrap, which takes no arguments; null is passed for objects.
        initBootstrap(null);
    }

    private static Object initBootstrap(Object[] objects) {
        // On the first call, AppLifecycleObserver is registered with the process lifecycle owner.
        // Later calls only advance the step pair and return null.
        int zero = 2 % 2;
        int step = opaqueToggle + 117;
        opaqueCounter = step % 128;
        int parity = step % 2;
        if (!initialized) {
            initialized = true;
            ProcessLifecycleOwner.get().getLifecycle().addObserver(new AppLifecycleObserver());
            int nextStep = opaqueCounter + 21;
            opaqueToggle = nextStep % 128;
            int nextParity = nextStep % 2;
        }
        return null;
    }

    static void initCharKeys() {
        // Sets the square and the width key read by decodeDigraph; the static initializer calls it
        // before initBlockKeys.
        digraphTable = new char[]{};
        digraphKey = '\u7083';
    }

    static void initBlockKeys() {
        int zero = 2 % 2;
        // Reads opaqueCounter once into counter and writes opaqueToggle twice from it. During
        // class setup this leaves opaqueToggle at (0 + 81) % 128 = 81.
        int counter = opaqueCounter;
        int step = counter + 23;
        opaqueToggle = step % 128;
        int parity = step % 2;
        blockKey0 = '\ue561';
        blockKey3 = '\u9048';
        blockKey1 = '\u1561';
        blockKey2 = '\u3ba6';
        int nextStep = counter + 81;
        opaqueToggle = nextStep % 128;
        int nextParity = nextStep % 2;
    }

    public final String[] getBackendNames(long patch) throws ClassNotFoundException, IllegalAccessException,
            NoSuchMethodException, InvocationTargetException {
        // Passes this and patch, boxed as Long, through dispatch and casts the result to String[].
        // The third int comes from targetSdkVersion.
        return (String[]) dispatch(new Object[]{this, Long.valueOf(patch)}, 1336926728, -1336926721,
                ((Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication")
                .invoke(null, null)).getApplicationContext().getApplicationInfo().targetSdkVersion + 658573698);
    }

    public final void runStartupCheck() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException,
            InvocationTargetException {
        // Passes this through dispatch; the third int comes from a code point of a resource
        // string.
        dispatch(new Object[]{this}, 193981995, -193981986,
                ((Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication")
                .invoke(null, null)).getApplicationContext().getResources().getString(2131887258).substring(0, 24)
                .codePointAt(18) + 791499366);
    }

    private void resetPrefs() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException,
            InvocationTargetException {
        // Same dispatch call, with the same arguments, as the one in restartApp.
        dispatch(new Object[]{this}, -787996204, 787996206,
                ((Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication")
                .invoke(null, null)).getApplicationContext().getApplicationInfo().targetSdkVersion + 1093640783);
    }

    public static void openUrlGeneric(Activity activity, ListFragmentBase fragment, String url) {
        // Passes the activity, fragment and URL through dispatch, with the current time as the
        // third int.
        dispatch(new Object[]{activity, fragment, url}, 2016077135, -2016077131, (int) System.currentTimeMillis());
    }

    public static void openBoardWithTitle(Activity activity, ListFragmentBase fragment, BBSUrlInfo urlInfo, String title) {
        // Passes the activity, fragment, BBSUrlInfo and title through dispatch, in the order
        // openMailWithBundle unpacks them.
        dispatch(new Object[]{activity, fragment, urlInfo, title}, 1429848278, -1429848275, (int) System.currentTimeMillis());
    }

    private static boolean handleUrlCheck(Activity activity, String url) {
        // Same call as openUrlDefault makes before opening outside the app; the returned Boolean
        // is unboxed, so a null result would throw.
        return (Boolean) dispatch(new Object[]{activity, url}, 146444933, -146444932, (int) System.currentTimeMillis());
    }

    public static void openTitledDialog(Activity activity, int requestExternal, String url, String title) {
        // Passes the activity, request code, URL and title, using the same constant pair as
        // openBoardList.
        dispatch(new Object[]{activity, Integer.valueOf(requestExternal), url, title}, 41168184, -41168171, requestExternal);
    }

    public static void openSettings() {
        dispatch(new Object[0], -2056323754, 2056323769, (int) System.currentTimeMillis());
    }

    public static void shutdownDialogs() {
        dispatch(new Object[0], -798933332, 798933338, (int) System.currentTimeMillis());
    }

    public static void openLinkWithFlags(Activity activity, ListFragmentBase fragment, int requestExternal, String url,
            boolean bypassChecks, boolean forceInternal) {
        // Passes the six values in the order openUrlDefault unpacks them, with the request code
        // also as the third int.
        dispatch(new Object[]{activity, fragment, Integer.valueOf(requestExternal), url, Boolean.valueOf(bypassChecks),
                Boolean.valueOf(forceInternal)}, 411203855, -411203855, requestExternal);
    }

    public static void logStartActivity(Activity activity, Intent intent, int requestExternal) {
        // Passes the activity, intent and request code in the order logStartActivityOs unpacks
        // them.
        dispatch(new Object[]{activity, intent, Integer.valueOf(requestExternal)}, 48216381, -48216373, requestExternal);
    }

    public static boolean isDialogContext(Context context) {
        // Passes the context through dispatch and unboxes the Boolean it returns.
        return (Boolean) dispatch(new Object[]{context}, -502122499, 502122509, (int) System.currentTimeMillis());
    }

    public static boolean alwaysTrue() {
        int zero = 2 % 2;
        // When it returns, the result is true; besides that it only advances the step pair.
        int toggled = opaqueToggle;
        int step = toggled + 41;
        opaqueCounter = step % 128;
        int parity = step % 2;
        int nextStep = toggled + 3;
        opaqueCounter = nextStep % 128;
        if (nextStep % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return true;
    }

    public static SettingsHolder.ViewSettings getSettingsCache() {
        // Passes no arguments through dispatch and casts the result to ViewSettings.
        return (SettingsHolder.ViewSettings) dispatch(new Object[0], -517908556, 517908567,
                (int) System.currentTimeMillis());
    }

    public static OkHttpClient getHttpClient() {
        // Passes no arguments through dispatch and casts the result to OkHttpClient.
        return (OkHttpClient) dispatch(new Object[0], 859908160, -859908148,
                (int) System.currentTimeMillis());
    }

    public static ThreadNGWord getTitleFilter() {
        // Passes no arguments through dispatch and casts the result to ThreadNGWord; getNgFilter's
        // case 3 uses the same constants.
        return (ThreadNGWord) dispatch(new Object[0], -2066119729, 2066119734,
                (int) System.currentTimeMillis());
    }

    static MateApplication currentInstance() {
        // The LazyHolder factories call this to get the app. It passes no arguments through
        // dispatch and casts the result to MateApplication.
        return (MateApplication) dispatch(new Object[0], 2147436407, -2147436393, (int) System.currentTimeMillis());
    }

    // Builds a string by accumulating byte deltas.
    private static void decodeAdditive(short start, int offset, byte seed, Object[] out) {
        // The output has 1 - start * 4 bytes, and the last index is -start * 4. The first byte is
        // 101 - seed * 2 and each next byte adds the delta at the next index. new String(bytes, 0)
        // is the hibyte constructor, so each byte becomes a char from 0 to 255.
        int index = 3 - offset * 3;
        int value = 101 - seed * 2;
        byte[] deltas = additiveDeltas;
        int scaled = start * 4;
        byte[] bytes = new byte[1 - scaled];
        int last = 0 - scaled;
        int position = -1;
        if (deltas == null) {
            position = -1;
            value = index + last;
        }
        while (true) {
            position++;
            bytes[position] = (byte) value;
            index++;
            if (position == last) {
                out[0] = new String(bytes, 0);
                return;
            }
            value = deltas[index] + value;
        }
    }

    // Builds a string by subtracting byte deltas.
    private static void decodeSubtractive(int start, byte seed, byte size, Object[] out) {
        // The output has size * 3 + 1 bytes. The first byte is 99 - seed * 2, and each later byte
        // subtracts the next delta, reading from index 4 - start * 2. new String(bytes, 0) maps
        // each byte to a char from 0 to 255.
        int last = size * 3;
        int index = 4 - start * 2;
        int value = 99 - seed * 2;
        byte[] deltas = subtractiveDeltas;
        byte[] bytes = new byte[last + 1];
        int position;
        if (deltas == null) {
            int nextIndex = index;
            nextIndex++;
            position = 0;
            value = -index + value;
            index = nextIndex;
        } else {
            position = 0;
        }
        while (true) {
            bytes[position] = (byte) value;
            if (position == last) {
                out[0] = new String(bytes, 0);
                return;
            }
            position++;
            byte delta = deltas[index];
            index++;
            value = -delta + value;
        }
    }

    /**
     * Registry of the built-in board sites; it stays null until getBoardMenuRegistry first runs.
     */
    private static BoardSiteList boardMenuRegistry;

    /** The built-in board sites whose BBS menus BBSMenuUpdateWork reads, made on first use. */
    public static synchronized BoardSiteList getBoardMenuRegistry() {
        // Synchronized, so concurrent first calls build a single BoardSiteRegistry; it gets the
        // app from currentInstance().
        if (boardMenuRegistry == null) {
            boardMenuRegistry = new BoardSiteRegistry(currentInstance());
        }
        return boardMenuRegistry;
    }

    /**
     * Throws any Throwable without declaring it. The unchecked cast to T is erased at run time,
     * and the RuntimeException return type lets callers write throw sneakyThrow(e) so the compiler
     * sees that the path ends.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /** The app's preference holder (SettingsHolder.PrefsCache): image folder, file name mode, ... */
    public final SettingsHolder.PrefsCache getWriteHandler() {
        // Returns the result of SettingsHolder.PrefsCache.getInstance(this), the same call
        // getSettingsWriter makes.
        return SettingsHolder.PrefsCache.getInstance(this);
    }

    /**
     * Holder of the DonguriManager; it stays null until getDonguriManager first runs.
     */
    private static DonguriManager donguriManager;

    /** The app's DonguriManager (the donguri_refresh work and the acorn cookie), made on first use. */
    public static synchronized DonguriManager getDonguriManager() {
        // Synchronized, so concurrent first calls build a single DonguriManager; it gets the app
        // from currentInstance().
        if (donguriManager == null) {
            donguriManager = new DonguriManager(currentInstance());
        }
        return donguriManager;
    }

    // ---- the post editor's (ui.resedit.ResEditFragment): name/mail history and the fixed text ----

    /** The names and mails of the posts kept in o.PostDataList, newest first, each once. */
    public final InputHistory getInputHistory() {
        // Builds a new InputHistory on each call from PostDataList's current posts, so it reflects
        // posts saved up to that moment.
        return new InputHistory(PostDataList.getInstance(this));
    }

    /** The text the editor's frame item inserts into the body (setting "fixedText"). */
    public final String getFixedText() {
        // Read from Prefs on each call, so a change to the setting shows up at the next read.
        return Prefs.getStringPref(Prefs.fixedText);
    }

    /**
     * Distinct names and mails from saved posts, newest first, skipping empty values.
     */
    public static final class InputHistory {
        private final java.util.LinkedHashSet<String> names = new java.util.LinkedHashSet<>();
        private final java.util.LinkedHashSet<String> mails = new java.util.LinkedHashSet<>();

        InputHistory(PostDataList list) {
            // Walks the posts from the last index down, and LinkedHashSet keeps the first
            // insertion, so each value sits at its newest position. Example: names A, B, A, oldest
            // first, give A then B.
            for (int i = list.posts.size() - 1; i >= 0; i--) {
                PostData post = list.posts.get(i);
                if (!android.text.TextUtils.isEmpty(post.name)) {
                    names.add(post.name);
                }
                if (!android.text.TextUtils.isEmpty(post.mail)) {
                    mails.add(post.mail);
                }
            }
        }

        /**
         * Returns the live set rather than a copy, so changes made by a caller show up in this
         * history.
         */
        public java.util.Set<String> getNames() {
            return names;
        }

        public java.util.Set<String> getMails() {
            return mails;
        }
    }
}
